package com.syvitia.android.weather.ui.main.model;

import com.syvitia.weather.core.module.model.PlaceItem;

/**
 * Opens the forecast detail sheet of a place on the home screen.
 */
public class WeatherDetailShowEvent {
    public PlaceItem placeItem;

    public WeatherDetailShowEvent(PlaceItem placeItem) {
        this.placeItem = placeItem;
    }
}
