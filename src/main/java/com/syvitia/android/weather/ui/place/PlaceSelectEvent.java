package com.syvitia.android.weather.ui.place;

import com.syvitia.weather.core.module.model.PlaceItem;

/**
 * A place was picked to be shown on the map.
 */
public class PlaceSelectEvent {
    public final PlaceItem placeItem;
    public final double lat;
    public final double lon;

    public PlaceSelectEvent(PlaceItem placeItem, double lat, double lon) {
        this.placeItem = placeItem;
        this.lat = lat;
        this.lon = lon;
    }
}
