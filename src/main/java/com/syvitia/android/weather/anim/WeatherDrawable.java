package com.syvitia.android.weather.anim;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * An animated weather scene: the fixed items a subclass adds for its bounds, plus the items its
 * factories spawn over time. Once started it redraws itself about 60 times a second.
 */
public abstract class WeatherDrawable extends Drawable implements Animatable, Runnable {

    private static final long FRAME_MILLIS = 16;
    /** After a longer pause, spawning starts afresh instead of catching up. */
    private static final long MAX_CATCH_UP_MILLIS = 1000;

    private final List<WeatherItem> items = new ArrayList<>();
    private final List<RandomItemFactory> factories = new ArrayList<>();
    private final List<WeatherItem> spawnedItems = new ArrayList<>();
    private long[] lastSpawnTimes = new long[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int alpha = 255;
    private boolean running;

    public abstract void addWeatherItem(List<WeatherItem> items, Rect bounds);

    public void addRandomItem(List<RandomItemFactory> randomItemFactories, Rect bounds) {
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        items.clear();
        factories.clear();
        spawnedItems.clear();
        if (!bounds.isEmpty()) {
            Rect copy = new Rect(bounds);
            addWeatherItem(items, copy);
            addRandomItem(factories, copy);
        }
        lastSpawnTimes = new long[factories.size()];
        // far in the past: the first frame spawns one item per factory
        Arrays.fill(lastSpawnTimes, Long.MIN_VALUE / 2);
    }

    @Override
    public void draw(Canvas canvas) {
        long now = SystemClock.uptimeMillis();
        for (int i = 0; i < factories.size(); i++) {
            RandomItemFactory factory = factories.get(i);
            long interval = Math.max(1, factory.getInterval());
            if (now - lastSpawnTimes[i] > interval + MAX_CATCH_UP_MILLIS) {
                lastSpawnTimes[i] = now - interval;
            }
            while (now - lastSpawnTimes[i] >= interval) {
                lastSpawnTimes[i] += interval;
                spawnedItems.add(factory.createItem());
            }
        }
        int saveCount = -1;
        if (alpha < 255) {
            Rect b = getBounds();
            saveCount = canvas.saveLayerAlpha(b.left, b.top, b.right, b.bottom, alpha);
        }
        for (WeatherItem item : items) {
            item.draw(canvas, paint, now);
        }
        for (Iterator<WeatherItem> it = spawnedItems.iterator(); it.hasNext(); ) {
            WeatherItem item = it.next();
            if (item.isFinished(now)) {
                it.remove();
            } else {
                item.draw(canvas, paint, now);
            }
        }
        if (saveCount >= 0) {
            canvas.restoreToCount(saveCount);
        }
        if (running) {
            unscheduleSelf(this);
            scheduleSelf(this, now + FRAME_MILLIS);
        }
    }

    @Override
    public void run() {
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!running) {
            running = true;
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        running = false;
        unscheduleSelf(this);
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
