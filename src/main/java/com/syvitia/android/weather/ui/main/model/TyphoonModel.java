package com.syvitia.android.weather.ui.main.model;

import com.google.android.gms.maps.model.LatLng;

/**
 * A point of a storm's track, listed by name in the radar's bottom bar.
 */
public class TyphoonModel {
    public LatLng latLng;
    public String name;
}
