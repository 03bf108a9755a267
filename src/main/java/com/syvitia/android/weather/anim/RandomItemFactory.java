package com.syvitia.android.weather.anim;

/**
 * Spawns a new item (a drop, a flake, a star) every getInterval() milliseconds.
 */
public interface RandomItemFactory {

    int getInterval();

    WeatherItem createItem();
}
