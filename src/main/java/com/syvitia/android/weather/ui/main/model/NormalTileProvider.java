package com.syvitia.android.weather.ui.main.model;

import com.appsinnova.android.weather.R;
import com.google.android.gms.maps.model.UrlTileProvider;
import com.syvitia.weather.core.WeatherCore;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Tiles of one observed frame (radar, satellite or both) from the tile server setting
 * map_tile_url: {url}{type}/{ts}/{zoom}/{x}/{y}.png?key={key}.
 */
public class NormalTileProvider extends UrlTileProvider {
    private final Long ts;
    private final String type;
    private final String key;

    public NormalTileProvider(Long ts, String type, String key) {
        super(256, 256);
        this.ts = ts;
        this.type = type;
        this.key = key;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        return tileUrl(type + "/" + ts, x, y, zoom, key);
    }

    static URL tileUrl(String frame, int x, int y, int zoom, String key) {
        String base = WeatherCore.getInstance().getAppContext().getString(R.string.map_tile_url);
        try {
            return new URL(base + frame + "/" + zoom + "/" + x + "/" + y + ".png?key=" + key);
        } catch (MalformedURLException e) {
            return null;
        }
    }
}
