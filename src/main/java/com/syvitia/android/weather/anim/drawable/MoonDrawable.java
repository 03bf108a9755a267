/*
 * Builds a clear night scene. addWeatherItem adds only the background stretched over the bounds.
 * addRandomItem registers a factory that creates star squares at random positions anywhere inside
 * the bounds.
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
import com.syvitia.android.weather.anim.effect.StarEffect;

import java.util.List;
import java.util.Random;

public class MoonDrawable extends WeatherDrawable {
    Drawable moonImage;
    Drawable background;

    public MoonDrawable(Context context) {
        moonImage = context.getResources().getDrawable(R.drawable.ima_moon);
        background = context.getResources().getDrawable(R.drawable.bg_main_weather);

    }

    int alpha;

    @Override
    public void addWeatherItem(List<WeatherItem> items, Rect bounds) {
        //add background image
        ImageEffect background = new ImageEffect(this.background);
        background.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        items.add(background);

        alpha=0;
    }

    @Override
    public void addRandomItem(List<RandomItemFactory> randomItemFactories, final Rect bounds) {
        // Star sides run from 0.2% to 1.2% of the width, so 2 up to 11 at 1080 wide, as nextInt
        // excludes its bound; nextInt needs maxStarSize above minStarSize.
        final int minStarSize = (int) (bounds.width() * 0.002f);
        final int maxStarSize = (int) (bounds.width() * 0.012f);
        final Random random = new Random();
        RandomItemFactory randomStarFactory = new RandomItemFactory() {
            @Override
            public int getInterval() {
                // A much shorter interval than the 700 used by the cloudy and dark-cloudy night
                // scenes.
                return 100;
            }

            @Override
            public WeatherItem createItem() {
                StarEffect star = new StarEffect();
                int size = minStarSize + random.nextInt(maxStarSize - minStarSize);
                int x = bounds.left + random.nextInt(bounds.width() - size);
                // Unlike those scenes, no background band is subtracted, so stars can land at any
                // height; subtracting size keeps each square inside the bounds.
                int y = bounds.top + random.nextInt(bounds.height() + 0 - size);
                star.setBounds(x, y, x + size, y + size);
                return star;
            }
        };
        randomItemFactories.add(randomStarFactory);
    }
}
