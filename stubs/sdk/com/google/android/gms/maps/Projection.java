// Stand-in for Google Maps' Projection: screen points and lat/lng by Web Mercator, for a camera and a view of the
// given size in dp (256 dp make the world's width at zoom 0).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.VisibleRegion;

public final class Projection {
    private final double worldSize;
    private final double centerX;
    private final double centerY;
    private final float width;
    private final float height;

    Projection(CameraPosition camera, float width, float height) {
        worldSize = 256 * Math.pow(2, camera.zoom);
        centerX = x(camera.target) * worldSize;
        centerY = y(camera.target) * worldSize;
        this.width = width;
        this.height = height;
    }

    /** The world position of a point, from 0 to 1 across and down. */
    static double x(LatLng point) {
        return (point.longitude + 180) / 360;
    }

    static double y(LatLng point) {
        double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, point.latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    /** The point under a spot of the view, in dp from its top left corner. */
    LatLng fromScreenLocation(float dpX, float dpY) {
        double x = (centerX + dpX - width / 2) / worldSize;
        double y = (centerY + dpY - height / 2) / worldSize;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp((0.5 - y) * 2 * Math.PI)) - Math.PI / 2), x * 360 - 180);
    }

    /** The spot of the view, in dp, that shows a point (taking the nearest copy of the world across). */
    float[] toScreenLocation(LatLng point) {
        double dx = x(point) - centerX / worldSize;
        dx -= Math.round(dx);
        return new float[]{(float) (width / 2 + dx * worldSize), (float) (height / 2 + y(point) * worldSize - centerY)};
    }

    /** The x, y, zoom triples of the tiles that cover the view at a zoom level (2^zoom tiles across). */
    int[] visibleTiles(int zoom) {
        int count = 1 << zoom;
        double scale = count / worldSize;
        int left = (int) Math.floor((centerX - width / 2) * scale);
        int right = (int) Math.floor((centerX + width / 2) * scale);
        int top = Math.max(0, (int) Math.floor((centerY - height / 2) * scale));
        int bottom = Math.min(count - 1, (int) Math.floor((centerY + height / 2) * scale));
        right = Math.min(right, left + count - 1);
        int[] tiles = new int[3 * (right - left + 1) * Math.max(0, bottom - top + 1)];
        int i = 0;
        for (int x = left; x <= right; x++) {
            for (int y = top; y <= bottom; y++) {
                tiles[i++] = Math.floorMod(x, count);
                tiles[i++] = y;
                tiles[i++] = zoom;
            }
        }
        return tiles;
    }

    public VisibleRegion getVisibleRegion() {
        return new VisibleRegion(new LatLngBounds(fromScreenLocation(0, height), fromScreenLocation(width, 0)));
    }
}
