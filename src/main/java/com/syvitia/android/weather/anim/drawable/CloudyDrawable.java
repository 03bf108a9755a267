/*
 * Builds the items for a cloudy scene. The constructor picks cloud images from the type and the
 * day/night check, and loads the extra drawables that the type needs. addWeatherItem puts a
 * full-bounds background first, then places clouds and a sun or moon on a 360-unit grid scaled to
 * the bounds width. Types 0 and 1 get a tinted full-screen cloud, a sun (0) or moon (1) and two
 * more clouds; every other type gets three grey clouds. addRandomItem adds a star factory only for
 * type 1.
 */
package com.syvitia.android.weather.anim.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.anim.RandomItemFactory;
import com.syvitia.android.weather.anim.WeatherDrawable;
import com.syvitia.android.weather.anim.WeatherItem;
import com.syvitia.android.weather.anim.effect.CloudEffect;
import com.syvitia.android.weather.anim.effect.ImageEffect;
import com.syvitia.android.weather.anim.effect.MoonEffect;
import com.syvitia.android.weather.anim.effect.StarEffect;
import com.syvitia.android.weather.anim.effect.SunFadeEffect;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.common.DensityUtil;

import java.util.List;
import java.util.Random;

public class CloudyDrawable extends WeatherDrawable {

    private int mType;  // 0 - day, 1 - night, 3 - mostly sunny, otherwise cloudy
    private Drawable background;
    /**
     * Loaded only for type 0; the same resource is loaded twice so the sun effect gets two
     * separate Drawable objects, each holding its own bounds.
     */
    private Drawable lightning1, lightning2;

    private Drawable cloudImage1;
    private Drawable cloudImage2;
    private Drawable cloudImage3;

    /**
     * Loaded only for type 1, where addWeatherItem wraps it in a MoonEffect.
     */
    private Drawable moonImage;

    public CloudyDrawable(Context context, int type) {
        // Type 3 picks the mostly-sunny cloud pair and every other type picks the cloudy pair;
        // within each, WeatherUtils.isNight() at construction picks the night or day images, so
        // the choice is fixed for the life of this drawable.
        if (type == 3) {
            if (WeatherUtils.isNight()) {
                cloudImage1 = context.getResources().getDrawable(R.drawable.mostly_sunny_ima_night01);
                cloudImage2 = context.getResources().getDrawable(R.drawable.mostly_sunny_ima_night02);
            } else {
                cloudImage1 = context.getResources().getDrawable(R.drawable.mostly_sunny_ima_01);
                cloudImage2 = context.getResources().getDrawable(R.drawable.mostly_sunny_ima_02);
            }
        } else {
            if (WeatherUtils.isNight()) {
                cloudImage1 = context.getResources().getDrawable(R.drawable.cloudy_ima_night01);
                cloudImage2 = context.getResources().getDrawable(R.drawable.cloudy_ima_night02);
            } else {
                cloudImage1 = context.getResources().getDrawable(R.drawable.cloudy_ima_01);
                cloudImage2 = context.getResources().getDrawable(R.drawable.cloudy_ima_02);
            }
        }
        // The third cloud image is the same for every type and time of day.
        cloudImage3 = context.getResources().getDrawable(R.drawable.cloudy_ima_03);
        mType = type;
        // All three branches load the same background resource; they differ only in the extra
        // drawables (the lightning pair for type 0, the moon for type 1).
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
        // The background fills the whole bounds and is added to the list before any cloud.
        background.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
        items.add(background);

        // Types 0 and 1 share one layout; only the tint and the sun-or-moon effect differ.
        if(mType == 0 ||  mType == 1) {
            int color = Color.WHITE;
            if(mType == 1){
                // Night (type 1) tints every cloud with this colour instead of white.
                color = 0xFF87B4C6;
            }
            // Positions come from a 360-unit design grid: a width of 1080 gives a scale of 3.
            float fitBaseScale = 1f * bounds.width() / 360;
            //add moon or sun
            if (mType == 1) {
                //add cloud
                CloudEffect cloud1 = new CloudEffect(cloudImage1, cloudImage2, cloudImage3, null);
                cloud1.type = 0;
                // This cloud spans the full screen size reported by DensityUtil, not the passed
                // bounds, so any offset in bounds is ignored.
                cloud1.setBounds(0, 0, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
                // Intervals scale with the width: 20, 30 and 40 grid units for the three clouds
                // give 60, 90 and 120 at scale 3.
                cloud1.interval = 20 * fitBaseScale;
                cloud1.setColor(color);
                items.add(cloud1);

                MoonEffect effect= new MoonEffect(moonImage);
                // Moon square at scale 3: left 315, top 204, side 462, so the bounds run from
                // 315,204 to 777,666.
                int left = (int) (105 * fitBaseScale), top = (int) (68 * fitBaseScale);
                int width = (int) (154 * fitBaseScale);
                effect.setBounds(left, top, width + left, width + top);
                items.add(effect);
            } else {
                //add cloud
                CloudEffect cloud1 = new CloudEffect(cloudImage1, cloudImage2, cloudImage3, null);
                cloud1.type = 0;
                cloud1.setBounds(0, 0, DensityUtil.getScreenWidth(), DensityUtil.getScreenHeight());
                cloud1.interval = 20 * fitBaseScale;
                cloud1.setColor(color);
                items.add(cloud1);

                // The two-drawable constructor sets layered to true and tintColor to -1; both are
                // overridden a few lines below.
                SunFadeEffect sunEffect = new SunFadeEffect(lightning1, lightning2);
                // Sun square at scale 3: left 234, top 165, side 648, so the bounds run from
                // 234,165 to 882,813.
                int left = (int) (78 * fitBaseScale), top = (int) (55 * fitBaseScale);
                int width = (int) (216 * fitBaseScale);
                sunEffect.setBounds(left, top, width + left, width + top);
                sunEffect.layered=false;
                sunEffect.tintColor=0xFFFFF2BB;
                items.add(sunEffect);
            }
            //add cloud
            int cloud2Left = (int) (171 * fitBaseScale), cloud2Top = (int) (128 * fitBaseScale);
            int cloud2Width = (int) (162 * fitBaseScale), cloud2Height = (int) (40 * fitBaseScale);
            CloudEffect cloud2 = new CloudEffect(cloudImage1, cloudImage2, cloudImage3, null);
            cloud2.type = 1;
            cloud2.setBounds(cloud2Left, cloud2Top, cloud2Left + cloud2Width, cloud2Top + cloud2Height);
            cloud2.interval = 30 * fitBaseScale;
            cloud2.setColor(color);
            items.add(cloud2);
            //add cloud
            int cloud3Left = (int) (12 * fitBaseScale), cloud3Top = (int) (171 * fitBaseScale);
            int cloud3Width = (int) (284 * fitBaseScale), cloud3Height = (int) (60 * fitBaseScale);
            CloudEffect cloud3 = new CloudEffect(cloudImage1, cloudImage2, cloudImage3, null);
            cloud3.type = 2;
            cloud3.interval = 40 * fitBaseScale;
            cloud3.setBounds(cloud3Left, cloud3Top, cloud3Left + cloud3Width, cloud3Top + cloud3Height);
            cloud3.setColor(color);
            items.add(cloud3);
        }else{
            // Any type other than 0 or 1, type 3 included, lands here: three clouds in one fixed
            // grey tint, with no sun, moon or lightning.
            float fitBaseScale = 1f * bounds.width() / 360;

            //add cloud
            int cloudAWidth = (int) (174 * fitBaseScale), cloudAHeight = (int) (32 * fitBaseScale);
            int cloudALeft = (int) (30 * fitBaseScale), cloudATop = (int) (70 * fitBaseScale);
            CloudEffect cloudA = new CloudEffect(cloudImage1, cloudImage2, cloudImage3, null);
            cloudA.type = 0;
            // Only the first cloud gets nightCloudy, and only for type 3.
            cloudA.nightCloudy = mType == 3;
            cloudA.setBounds(cloudALeft, cloudATop, cloudAWidth + cloudALeft, cloudAHeight + cloudATop);
            cloudA.interval = 20 * fitBaseScale;
            cloudA.setColor(0xFFDDDDDD);
            items.add(cloudA);

            //add cloud
            int cloudBLeft = (int) (146 * fitBaseScale), cloudBTop = (int) (108 * fitBaseScale);
            int cloudBWidth = (int) (162 * fitBaseScale), cloudBHeight = (int) (40 * fitBaseScale);
            CloudEffect cloudB = new CloudEffect(cloudImage1, cloudImage2, cloudImage3, null);
            cloudB.type = 1;
            cloudB.setBounds(cloudBLeft, cloudBTop, cloudBLeft + cloudBWidth, cloudBTop + cloudBHeight);
            cloudB.interval = 30 * fitBaseScale;
            cloudB.setColor(0xFFDDDDDD);
            items.add(cloudB);

            //add cloud
            int cloudCLeft = (int) (-10 * fitBaseScale), cloudCTop = (int) (169 * fitBaseScale);
            int cloudCWidth = (int) (340 * fitBaseScale), cloudCHeight = (int) (60 * fitBaseScale);
            CloudEffect cloudC = new CloudEffect(cloudImage1, cloudImage2, cloudImage3, null);
            cloudC.type = 2;
            cloudC.interval = 40 * fitBaseScale;
            cloudC.setBounds(cloudCLeft, cloudCTop, cloudCLeft + cloudCWidth, cloudCTop + cloudCHeight);
            cloudC.setColor(0xFFDDDDDD);
            items.add(cloudC);
        }
    }

    @Override
    public void addRandomItem(List<RandomItemFactory> randomItemFactories, final Rect bounds) {
        // Stars are added only for type 1.
        if (mType == 1) {
            // Background height when scaled to the bounds width at its own aspect ratio; a band of
            // this height at the bottom of the bounds receives no stars.
            int backgroundHeight = (int) (1f * background.getIntrinsicHeight() * bounds.width() / background.getIntrinsicWidth());
            // Star sides range from 0.2% to 1.2% of the width: 2 and 12 at 1080 wide. nextInt
            // needs a positive argument, so maxStarSize must exceed minStarSize.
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
                    // nextInt excludes its bound, so size runs from minStarSize to maxStarSize - 1
                    // (2 to 11 at 1080 wide). Subtracting size keeps the square inside the bounds
                    // horizontally and above the background band vertically.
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
