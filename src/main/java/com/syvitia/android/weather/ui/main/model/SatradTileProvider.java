package com.syvitia.android.weather.ui.main.model;

import com.google.android.gms.maps.model.UrlTileProvider;

import java.net.URL;

/**
 * Tiles of one forecast frame (rain or temperature): the series time ts and the forecast time fts
 * both name the frame, {url}{type}/{ts}/{fts}/{zoom}/{x}/{y}.png?key={key}.
 */
public class SatradTileProvider extends UrlTileProvider {
    private final Long ts;
    private final Long fts;
    private final String type;
    private final String key;

    public SatradTileProvider(Long ts, Long fts, String type, String key) {
        super(256, 256);
        this.ts = ts;
        this.fts = fts;
        this.type = type;
        this.key = key;
    }

    @Override
    public URL getTileUrl(int x, int y, int zoom) {
        return NormalTileProvider.tileUrl(type + "/" + ts + "/" + fts, x, y, zoom, key);
    }
}
