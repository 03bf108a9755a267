package com.syvitia.android.weather.ui.main.model;

import com.google.android.gms.maps.model.TileOverlay;

/**
 * One frame of the radar animation: its series time, its forecast time (null for observed
 * frames), both in seconds, and the overlay showing it.
 */
public class RadarPlayMoudle {
    public Long ts;
    public Long fts;
    public TileOverlay overlay;
}
