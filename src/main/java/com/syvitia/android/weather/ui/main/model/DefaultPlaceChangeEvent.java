package com.syvitia.android.weather.ui.main.model;

public class DefaultPlaceChangeEvent {
    public final long geoId;

    public DefaultPlaceChangeEvent(long geoId) {
        this.geoId = geoId;
    }
}
