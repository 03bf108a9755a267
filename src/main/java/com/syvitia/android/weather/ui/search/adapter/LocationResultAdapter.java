package com.syvitia.android.weather.ui.search.adapter;

import android.content.Context;

import com.appsinnova.android.weather.R;

/**
 * The cities at the device's location, rows as the search results' with the location mark.
 */
public class LocationResultAdapter extends CitySearchResultAdapter {

    public LocationResultAdapter(Context context) {
        super(context);
        icon = R.drawable.ic_locate;
    }
}
