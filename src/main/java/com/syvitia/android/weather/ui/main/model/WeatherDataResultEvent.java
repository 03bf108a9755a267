package com.syvitia.android.weather.ui.main.model;

/**
 * The weather of the current place was loaded, or failed to load.
 */
public class WeatherDataResultEvent {
    public final boolean isSuccess;

    public WeatherDataResultEvent(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
