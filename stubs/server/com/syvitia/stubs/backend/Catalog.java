// Part of the backend stand-in: its offers and settings, read from stubs/server/data/catalog.json (app version, start-up
// settings, pay items, questions, widget styles and resources, banners, storm basins and names).
package com.syvitia.stubs.backend;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

final class Catalog {
    Map<String, Object> version;
    /** The start-up settings /enter/init hands every device. */
    Map<String, Object> init;
    List<Map<String, Object>> payItems;
    List<Map<String, Object>> questions;
    List<Map<String, Object>> widgetStyles;
    List<Map<String, Object>> widgetResources;
    List<Map<String, Object>> banners;
    Map<String, Object> popupAd;
    int adCountLimit;
    /** The key the radar tiles are fetched with; the app gets it encrypted. */
    String radarTileKey;
    List<Basin> stormBasins;
    List<String> stormNames;

    /** Where a basin's storms form and how they move (degrees an hour). */
    static final class Basin {
        double lat, lon, dlat, dlon;
        /** The type code of a storm at full strength. */
        String typeCd;
    }

    static Catalog load(File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create().fromJson(json, Catalog.class);
    }
}
