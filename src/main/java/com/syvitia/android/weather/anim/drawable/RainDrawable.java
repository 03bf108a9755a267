/*
 * Produces falling rain for several intensity types. addWeatherItem adds no items. addRandomItem
 * registers one factory that creates vertical one-pixel RainEffect streaks at random x positions,
 * at the interval that rainIntervals gives for rainType.
 */
package com.syvitia.android.weather.anim.drawable;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.anim.RandomItemFactory;
import com.syvitia.android.weather.anim.WeatherDrawable;
import com.syvitia.android.weather.anim.WeatherItem;
import com.syvitia.android.weather.anim.effect.RainEffect;

import java.util.List;
import java.util.Random;

public class RainDrawable extends WeatherDrawable {
    /**
     * Indexed by rainType, so rainType must be 0 to 6.
     */
    static final int[] rainIntervals = {15, 10, 20, 40, 30, 10, 75};

    private Drawable background;

    private int rainType = 1;
    private int lengthOffset;
    private int count;

    public RainDrawable(Context context, int rainType, boolean wind) {
        this.rainType = rainType;

        background = context.getResources().getDrawable(R.drawable.bg_main_weather);
        // 70 dp converted to pixels; types 4 and 5 start their drops this far below the top of the
        // bounds.
        lengthOffset = (int) (70 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void addWeatherItem(List<WeatherItem> items, Rect bounds) {
        count = 0;
    }

    @Override
    public void addRandomItem(List<RandomItemFactory> randomItemFactories, final Rect bounds) {
        float fitBaseScale = 1f * bounds.width() / 360;

        // For every type but 6, drops can start up to 200 grid units past the right edge: at 1080
        // wide, width = 1080 + 600 = 1680 and x is drawn from [0, 1680).
        final int xDeltaOffset = rainType == 6 ? 0 : (int) (200f * fitBaseScale);
        final int width = bounds.width() + xDeltaOffset;
        // Drop lengths run from 20 to 50 grid units: 60 to 150 at scale 3.
        final int minLen = (int) (20f * fitBaseScale);
        final int maxLen = (int) (50f * fitBaseScale);
        final int startY = bounds.top + ((rainType == 4 || rainType == 5) ? lengthOffset : 0);
        final Random random = new Random();
        randomItemFactories.add(new RandomItemFactory() {
            @Override
            public int getInterval() {
                return rainIntervals[rainType];
            }

            @Override
            public WeatherItem createItem() {
                RainEffect rainDropEffect = new RainEffect();
                int x = random.nextInt(width);
                rainDropEffect.setLengthRange(minLen, maxLen);
                rainDropEffect.setAngle(90);
                // Each drop is a one-pixel-wide column from startY down to the bottom of the
                // bounds.
                rainDropEffect.setBounds(x, startY, x + 1, bounds.bottom);
                return rainDropEffect;
            }
        });
    }
}
