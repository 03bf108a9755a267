package com.syvitia.weather.core.listener;

public interface PlaceJNIListener {
    /** The saved places or the current place changed. */
    void onPlaceChanged();
}
