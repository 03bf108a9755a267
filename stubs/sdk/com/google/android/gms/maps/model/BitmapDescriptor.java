// Stand-in for Google Maps' BitmapDescriptor: a marker image, kept as the bitmap or resource it was made from.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    final Object image;

    BitmapDescriptor(Object image) {
        this.image = image;
    }
}
