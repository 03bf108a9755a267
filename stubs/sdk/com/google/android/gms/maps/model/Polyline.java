// Stand-in for Google Maps' Polyline: a line kept by the map that added it until remove().
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.List;

public final class Polyline {
    private final Collection<Polyline> map;
    private final List<LatLng> points;
    private final float width;
    private final int color;
    private float zIndex;

    public Polyline(Collection<Polyline> map, PolylineOptions options) {
        this.map = map;
        points = options.points;
        width = options.width;
        color = options.color;
    }

    public void remove() {
        map.remove(this);
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }
}
