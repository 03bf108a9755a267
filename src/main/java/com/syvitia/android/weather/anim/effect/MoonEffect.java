package com.syvitia.android.weather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.syvitia.android.weather.anim.BaseEffect;

/**
 * The moon, glowing softly brighter and dimmer.
 */
public class MoonEffect extends BaseEffect {

    private static final long GLOW_MILLIS = 4000;
    private final Drawable moon;

    public MoonEffect(Drawable moon) {
        this.moon = moon;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, long timeStamp) {
        double phase = 2 * Math.PI * (timeStamp - mStartTime) / GLOW_MILLIS;
        moon.setAlpha((int) (215 + 40 * Math.sin(phase)));
        moon.setBounds(bounds);
        moon.draw(canvas);
    }
}
