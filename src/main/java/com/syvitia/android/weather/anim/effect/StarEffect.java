package com.syvitia.android.weather.anim.effect;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.syvitia.android.weather.anim.BaseEffect;

/**
 * A star that brightens and fades away again over its life.
 */
public class StarEffect extends BaseEffect {

    private static final long LIFE_MILLIS = 3000;

    @Override
    public boolean isFinished(long timeStamp) {
        return progress(timeStamp, LIFE_MILLIS) >= 1;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, long timeStamp) {
        float p = progress(timeStamp, LIFE_MILLIS);
        paint.setColor(Color.WHITE);
        paint.setAlpha((int) (255 * Math.sin(Math.PI * Math.min(1, Math.max(0, p)))));
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, paint);
    }
}
