/*
 * Generates snowfall. addWeatherItem adds the background over the bounds. addRandomItem registers
 * a large-flake factory and a small-flake factory, both timed by snowIntervals[snowType], plus a
 * rain-streak factory only for type 5. Every item ends above a band at the bottom whose height is
 * a fixed fraction of the background's scaled height.
 */
package com.syvitia.android.weather.anim.drawable;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.anim.RandomItemFactory;
import com.syvitia.android.weather.anim.WeatherDrawable;
import com.syvitia.android.weather.anim.WeatherItem;
import com.syvitia.android.weather.anim.effect.ImageEffect;
import com.syvitia.android.weather.anim.effect.RainEffect;
import com.syvitia.android.weather.anim.effect.SnowEffect;

import java.util.List;
import java.util.Random;

public class SnowDrawable extends WeatherDrawable {
    /**
     * Indexed by snowType, so snowType must be 0 to 5; larger entries give longer intervals and
     * durations below.
     */
    static final int[] snowIntervals = {100, 350, 500, 800, 150, 150};
    private int snowType = 2;
    private Drawable background;

    public SnowDrawable(Context context, int snowType, boolean wind) {
        this.snowType = snowType;
        background = context.getResources().getDrawable(R.drawable.bg_main_weather);
    }


    @Override
    public void addWeatherItem(List<WeatherItem> items, Rect bounds) {
        //add background image
        ImageEffect background = new ImageEffect(this.background);
        background.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        items.add(background);
    }

    @Override
    public void addRandomItem(List<RandomItemFactory> randomItemFactories, final Rect bounds) {
        // A fixed fraction of the background height after scaling the background to the bounds
        // width; flakes and streaks stop this far above the bottom.
        final int backgroundHeight = (int) (0.14749263f * background.getIntrinsicHeight() * bounds.width() / background.getIntrinsicWidth());

        // Flake sides are on a 640-unit grid: at 1080 wide, large is 15 (15.19 truncated) and
        // small is 8 (8.44 truncated).
        final int largeFlakeWidth = (int) (9f * bounds.width() / 640);
        final int smallFlakeWidth = (int) (5f * bounds.width() / 640);
        final Random random = new Random();
        randomItemFactories.add(new RandomItemFactory() {
            @Override
            public int getInterval() {
                // Large flakes come at half the table value; for type 1 that is 175.
                return snowIntervals[snowType] / 2;
            }

            @Override
            public WeatherItem createItem() {
                // Large flakes get five times the table value as duration, e.g. 1750 for type 1;
                // the second SnowEffect argument is a random value from 0 to 5.
                int duration = snowIntervals[snowType] * 5;
                SnowEffect flakeEffect = new SnowEffect(duration, new Random().nextInt(6));
                int x = random.nextInt(bounds.width() - largeFlakeWidth);
                flakeEffect.setBounds(x, bounds.top, x + largeFlakeWidth, bounds.bottom - backgroundHeight);
                return flakeEffect;
            }
        });
        randomItemFactories.add(new RandomItemFactory() {
            @Override
            public int getInterval() {
                // Small flakes come four times less often than large ones (twice versus half the
                // table value), e.g. 700 for type 1.
                return snowIntervals[snowType] * 2;
            }

            @Override
            public WeatherItem createItem() {
                double duration = snowIntervals[snowType];
                // Small flakes get 3.5 times the table value, e.g. 1225 for type 1, truncated to
                // an int.
                duration *= 3.5f;
                SnowEffect flakeEffect = new SnowEffect((int) duration, new Random().nextInt(6));
                int x = random.nextInt(bounds.width() - smallFlakeWidth);
                flakeEffect.setBounds(x, bounds.top, x + smallFlakeWidth, bounds.bottom - backgroundHeight);
                return flakeEffect;
            }
        });

        // Only type 5 adds rain streaks alongside the flakes, at the plain table interval of 150.
        if (snowType == 5) {
            float fitBaseScale = 1f * bounds.width() / 640;
            // Streak lengths run from 50 to 120 on the 640-unit grid: 84 to 202 at 1080 wide.
            final int minLength = (int) (50 * fitBaseScale);
            final int maxLength = (int) (120 * fitBaseScale);
            randomItemFactories.add(new RandomItemFactory() {
                @Override
                public int getInterval() {
                    return snowIntervals[snowType];
                }

                @Override
                public WeatherItem createItem() {
                    RainEffect rainDropEffect = new RainEffect();
                    int x = random.nextInt(bounds.width() - 1);
                    rainDropEffect.setAngle(90);
                    rainDropEffect.setBounds(x, bounds.top, x + 1, bounds.bottom - backgroundHeight);
                    rainDropEffect.setLengthRange(minLength, maxLength);
                    return rainDropEffect;
                }
            });
        }
    }
}
