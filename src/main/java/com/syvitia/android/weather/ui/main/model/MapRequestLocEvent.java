package com.syvitia.android.weather.ui.main.model;

/**
 * The weather sheet asks which place lies at a point of the map.
 */
public class MapRequestLocEvent {
    public final double lat;
    public final double lon;

    public MapRequestLocEvent(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
