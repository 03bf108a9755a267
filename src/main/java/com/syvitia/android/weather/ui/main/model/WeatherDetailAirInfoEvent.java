package com.syvitia.android.weather.ui.main.model;

/**
 * New air quality data was saved for the place at lat, lon.
 */
public class WeatherDetailAirInfoEvent {
    public final double lat;
    public final double lon;

    public WeatherDetailAirInfoEvent(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
