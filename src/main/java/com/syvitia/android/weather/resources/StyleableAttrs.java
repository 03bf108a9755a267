package com.syvitia.android.weather.resources;

import com.appsinnova.android.weather.R;

/**
 * Attribute sets of the app's own views; each view reads its attributes by index in these arrays.
 */
public final class StyleableAttrs {

    /** 0 background colour, 1 progress colour. */
    public static final int[] HALF_PROGRESS_BAR = R.styleable.HalfProgressBar;

    /** 0 slant offset, 2 first colour, 3 first value, 5 second colour, 6 second value. */
    public static final int[] REMIND_TIME_BG = R.styleable.RemindTimeBg;
}
