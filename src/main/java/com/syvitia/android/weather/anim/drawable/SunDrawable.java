/*
 * Shows a sunny scene as one SunFadeEffect built from the two sun images. It adds no background
 * and no random-item factory of its own.
 */
package com.syvitia.android.weather.anim.drawable;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.anim.WeatherDrawable;
import com.syvitia.android.weather.anim.WeatherItem;
import com.syvitia.android.weather.anim.effect.SunFadeEffect;
import com.syvitia.common.DensityUtil;

import java.util.List;

public class SunDrawable extends WeatherDrawable {
    private Drawable innerDrawable;
    private Drawable outerDrawable;

    public SunDrawable(Context context) {
        innerDrawable = context.getResources().getDrawable(R.drawable.sun_ima_01);
        outerDrawable = context.getResources().getDrawable(R.drawable.sun_ima_02);
    }

    @Override
    public void addWeatherItem(List<WeatherItem> items, Rect bounds) {
        SunFadeEffect sunEffect = new SunFadeEffect(innerDrawable, outerDrawable);
        // The passed bounds are not used: the box is sized from the outer image's intrinsic size
        // and moved 50 dp right and 50 dp up, so part of it lies past the top-right corner of the
        // screen.
        sunEffect.setBounds(DensityUtil.getScreenWidth() - outerDrawable.getIntrinsicWidth()+DensityUtil.dp2px(50), -DensityUtil.dp2px(50), DensityUtil.getScreenWidth()+DensityUtil.dp2px(50), outerDrawable.getIntrinsicHeight()-DensityUtil.dp2px(50));
        items.add(sunEffect);
    }
}
