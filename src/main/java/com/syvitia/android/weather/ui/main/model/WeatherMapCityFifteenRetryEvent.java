package com.syvitia.android.weather.ui.main.model;

/**
 * The fifteen-day forecast of the place at lat, lon is to be fetched again.
 */
public class WeatherMapCityFifteenRetryEvent {
    public final double lat;
    public final double lon;

    public WeatherMapCityFifteenRetryEvent(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }
}
