package com.syvitia.android.weather.ui.main.model;

/**
 * An entry of the radar's bottom bar: id 0 is the subscription hint, id 1 a storm name.
 */
public class RadarBottomInfo {
    public int id;
    public String name;
}
