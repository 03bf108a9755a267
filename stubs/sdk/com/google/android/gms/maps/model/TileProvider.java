// Stand-in for Google Maps' TileProvider: gives the tile at x, y of a zoom level, or null when there is none.
// The map asks it off the main thread.
package com.google.android.gms.maps.model;

public interface TileProvider {
    Tile getTile(int x, int y, int zoom);
}
