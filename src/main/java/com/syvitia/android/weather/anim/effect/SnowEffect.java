package com.syvitia.android.weather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syvitia.android.weather.anim.BaseEffect;

/**
 * A flake, as wide as its bounds, drifting down from the top to the bottom edge over its
 * duration; the variant (0 to 5) sets how far and how often it sways.
 */
public class SnowEffect extends BaseEffect {

    private final int duration;
    private final int variant;

    public SnowEffect(int duration, int variant) {
        this.duration = Math.max(1, duration);
        this.variant = variant;
    }

    @Override
    public boolean isFinished(long timeStamp) {
        return progress(timeStamp, duration) >= 1;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, long timeStamp) {
        float p = progress(timeStamp, duration);
        float radius = bounds.width() / 2f;
        float sway = (float) Math.sin(p * Math.PI * (2 + variant % 3)) * radius * (1 + variant / 2f);
        paint.setColor(Color.WHITE);
        // fades out over the last fifth of the fall
        paint.setAlpha((int) (255 * Math.min(1, (1 - p) * 5)));
        canvas.drawCircle(bounds.exactCenterX() + sway, bounds.top + radius + p * (bounds.height() - 2 * radius), radius, paint);
    }
}
