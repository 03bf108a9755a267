package com.syvitia.android.weather.ui.main.model;

import com.syvitia.weather.core.module.model.PlaceItem;

/**
 * The place found at a point of the map: placeItem is null when none was found or the request
 * failed (isSuccess false).
 */
public class MapRequestLocResultEvent {
    public final PlaceItem placeItem;
    public final boolean isSuccess;
    public final double lat;
    public final double lon;

    public MapRequestLocResultEvent(PlaceItem placeItem, boolean isSuccess, double lat, double lon) {
        this.placeItem = placeItem;
        this.isSuccess = isSuccess;
        this.lat = lat;
        this.lon = lon;
    }
}
