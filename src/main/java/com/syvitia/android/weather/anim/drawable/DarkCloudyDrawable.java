/*
 * Builds a dark-cloud scene. The constructor picks a day or night cloud image from the night check
 * at construction and loads a background. addWeatherItem adds the background over the full bounds
 * plus a single DarkCloudEffect placed on the 360-unit grid scaled to the width. For type 1,
 * addRandomItem also registers a star factory that places small random squares above a
 * background-height band at the bottom of the bounds.
 */
package com.syvitia.android.weather.anim.drawable;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.anim.RandomItemFactory;
import com.syvitia.android.weather.anim.WeatherDrawable;
import com.syvitia.android.weather.anim.WeatherItem;
import com.syvitia.android.weather.anim.effect.DarkCloudEffect;
import com.syvitia.android.weather.anim.effect.ImageEffect;
import com.syvitia.android.weather.anim.effect.StarEffect;
import com.syvitia.android.weather.utils.WeatherUtils;

import java.util.List;
import java.util.Random;

public class DarkCloudyDrawable extends WeatherDrawable {

    /**
     * Fixed at construction by WeatherUtils.isNight(); a later day/night change needs a new
     * instance.
     */
    private Drawable darkCloudImage;

    private int mType;
    private Drawable background;
    private Drawable lightning1, lightning2;

    private Drawable moonImage;

    public DarkCloudyDrawable(Context context, int type) {
        if(WeatherUtils.isNight()){
            darkCloudImage = context.getResources().getDrawable(R.drawable.dark_clouds_ima_night01);
        }else {
            darkCloudImage = context.getResources().getDrawable(R.drawable.dark_clouds_ima_01);
        }
        mType = type;
        // The background resource is the same in every branch; only type 0 adds the lightning pair
        // and only type 1 adds the moon image.
        if (mType == 0) {
            background = context.getResources().getDrawable(R.drawable.bg_main_weather);
            lightning1 = context.getResources().getDrawable(R.drawable.ima_lightning);
            lightning2 = context.getResources().getDrawable(R.drawable.ima_lightning);
        } else if (mType == 1) {
            background = context.getResources().getDrawable(R.drawable.bg_main_weather);
            moonImage = context.getResources().getDrawable(R.drawable.ima_moon);
        } else {//cloudy
            background = context.getResources().getDrawable(R.drawable.bg_main_weather);
        }
    }

    @Override
    public void addWeatherItem(List<WeatherItem> items, Rect bounds) {
        //add background image
        ImageEffect background = new ImageEffect(this.background);
        background.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        items.add(background);

        //add cloud
        float fitBaseScale = 1f * bounds.width() / 360;
        int cloudAWidth = (int) (174 * fitBaseScale), cloudAHeight = (int) (32 * fitBaseScale);
        int cloudALeft = (int) (30 * fitBaseScale), cloudATop = (int) (70 * fitBaseScale);

        // Only the first image slot is filled; the other three arguments are null.
        DarkCloudEffect cloudA = new DarkCloudEffect(darkCloudImage, null, null, null);

        cloudA.type = 0;
        cloudA.setBounds(cloudALeft, cloudATop, cloudAWidth + cloudALeft, cloudAHeight + cloudATop);
        // The interval grows with the width: 60 at scale 3.
        cloudA.interval = 20 * fitBaseScale;

        items.add(cloudA);
    }

    @Override
    public void addRandomItem(List<RandomItemFactory> randomItemFactories, final Rect bounds) {
        // Stars only for type 1, with the same sizing and placement as the cloudy night scene.
        if (mType == 1) {
            // Background height scaled to the bounds width at its aspect ratio; no star is placed
            // in a band of this height at the bottom. nextInt needs bounds.height() -
            // backgroundHeight - size to be positive.
            int backgroundHeight = (int) (1f * background.getIntrinsicHeight() * bounds.width() / background.getIntrinsicWidth());
            final int minStarSize = (int) (bounds.width() * 0.002f);
            final int maxStarSize = (int) (bounds.width() * 0.012f);
            final Random random = new Random();
            RandomItemFactory randomStarFactory = new RandomItemFactory() {
                @Override
                public int getInterval() {
                    return 700;
                }

                @Override
                public WeatherItem createItem() {
                    StarEffect star = new StarEffect();
                    // nextInt excludes its bound, so size lies from minStarSize up to maxStarSize
                    // - 1; this also needs maxStarSize above minStarSize.
                    int size = minStarSize + random.nextInt(maxStarSize - minStarSize);
                    int x = bounds.left + random.nextInt(bounds.width() - size);
                    int y = bounds.top + random.nextInt(bounds.height() - backgroundHeight - size);
                    star.setBounds(x, y, x + size, y + size);
                    return star;
                }
            };
            randomItemFactories.add(randomStarFactory);
        }
    }

}
