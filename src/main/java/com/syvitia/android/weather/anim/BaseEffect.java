package com.syvitia.android.weather.anim;

import android.graphics.Rect;
import android.os.SystemClock;

/**
 * An item placed in bounds, whose animation runs from its creation time.
 */
public abstract class BaseEffect implements WeatherItem {

    protected final Rect bounds = new Rect();
    public long mStartTime = SystemClock.uptimeMillis();

    public void setBounds(int left, int top, int right, int bottom) {
        bounds.set(left, top, right, bottom);
    }

    /**
     * Fixed items never finish; spawned ones override this.
     */
    @Override
    public boolean isFinished(long timeStamp) {
        return false;
    }

    /**
     * How far the item is through a life of the given length, from 0 to 1 and beyond.
     */
    protected float progress(long timeStamp, long duration) {
        return (timeStamp - mStartTime) / (float) duration;
    }
}
