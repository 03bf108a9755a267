package com.syvitia.android.weather.anim;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Something a WeatherDrawable draws on every frame.
 */
public interface WeatherItem {

    /**
     * Draws the item as it is at timeStamp (SystemClock.uptimeMillis).
     */
    void draw(Canvas canvas, Paint paint, long timeStamp);

    /**
     * Whether the item's life is over at timeStamp; finished items are dropped.
     */
    boolean isFinished(long timeStamp);
}
