package com.syvitia.android.weather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.syvitia.android.weather.anim.BaseEffect;

/**
 * A still image filling its bounds, such as the scene's background.
 */
public class ImageEffect extends BaseEffect {

    private final Drawable drawable;

    public ImageEffect(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, long timeStamp) {
        if (drawable != null) {
            drawable.setBounds(bounds);
            drawable.draw(canvas);
        }
    }
}
