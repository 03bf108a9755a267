package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The radar's city panel; data holds the place it shows.
 */
public class MapCityDetailView extends FrameLayout {
    public Object data;

    public MapCityDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
