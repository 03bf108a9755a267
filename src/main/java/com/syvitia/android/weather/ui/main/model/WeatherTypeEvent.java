package com.syvitia.android.weather.ui.main.model;

/**
 * The current weather's condition code: the home screen animates it.
 */
public class WeatherTypeEvent {
    public String code;

    public WeatherTypeEvent(String code) {
        this.code = code;
    }
}
