// Stand-in for Google Maps' Circle: the app adds no circle, so it is only the type its click listener names.
package com.google.android.gms.maps.model;

public final class Circle {
    private Circle() {
    }
}
