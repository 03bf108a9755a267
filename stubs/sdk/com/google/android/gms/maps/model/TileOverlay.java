// Stand-in for Google Maps' TileOverlay: keeps the tiles its provider gave for the visible area, until
// clearTileCache() (which asks again) or remove(). A hidden overlay asks for none; a transparent one still does.
package com.google.android.gms.maps.model;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class TileOverlay {
    private static final ExecutorService loader = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "TileOverlay");
        thread.setDaemon(true);
        return thread;
    });
    private static final Tile NO_TILE = new Tile(0, 0, null);

    private final Collection<TileOverlay> map;
    private final TileProvider tileProvider;
    private final Map<String, Tile> tiles = new ConcurrentHashMap<>();
    private int[] visibleTiles = new int[0];
    private float transparency;
    private boolean visible = true;

    public TileOverlay(Collection<TileOverlay> map, TileOverlayOptions options) {
        this.map = map;
        tileProvider = options.tileProvider;
    }

    /**
     * Asks the provider, off the main thread, for each tile not held yet; tiles are given as x, y, zoom triples.
     */
    public void loadTiles(int[] xyz) {
        visibleTiles = xyz;
        if (!visible || !map.contains(this)) {
            return;
        }
        for (int i = 0; i + 2 < xyz.length; i += 3) {
            int x = xyz[i], y = xyz[i + 1], zoom = xyz[i + 2];
            if (tiles.putIfAbsent(zoom + "/" + x + "/" + y, NO_TILE) == null) {
                loader.execute(() -> {
                    Tile tile = tileProvider.getTile(x, y, zoom);
                    if (tile != null) {
                        tiles.put(zoom + "/" + x + "/" + y, tile);
                    }
                });
            }
        }
    }

    public void setTransparency(float transparency) {
        this.transparency = transparency;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        loadTiles(visibleTiles);
    }

    public void clearTileCache() {
        tiles.clear();
        loadTiles(visibleTiles);
    }

    public void remove() {
        map.remove(this);
        tiles.clear();
    }
}
