// Part of the backend stand-in: the radar map's data layers, computed from the cities' weather at the current time:
// radar frame times, lightning, wildfires, warning areas and city temperatures, each for the asked map tile.
package com.syvitia.stubs.backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static com.syvitia.stubs.JsonServer.map;

final class MapLayers {
    /** The key shared with the app for the radar tile key it is sent (AES, ECB, PKCS5). */
    private static final byte[] TILE_KEY_SECRET = "syvitia-radarkey".getBytes(StandardCharsets.UTF_8);
    private static final long MINUTE = 60;

    /** Radar frames of a layer type (InventoryInfo): past frames newest first, or forecast frame times latest first. */
    static Map<String, Object> inventory(String type, long now, String tileKey) throws Exception {
        List<Map<String, Object>> series = new ArrayList<>();
        switch (type) {
            case "twcRadarMosaic":
                observed(series, now, 5 * MINUTE, 24);
                break;
            case "sat":
            case "satrad":
                observed(series, now, 10 * MINUTE, 18);
                break;
            case "radarFcst":
                forecast(series, Math.floorDiv(now, 15 * MINUTE) * 15 * MINUTE, 10 * MINUTE, 1, 36);
                break;
            case "tempHourlyFcst":
                forecast(series, Weather.hourStart(now), Weather.HOUR, 0, 72);
                break;
            default:
                return null;
        }
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(TILE_KEY_SECRET, "AES"));
        String key = Base64.getEncoder().encodeToString(cipher.doFinal(tileKey.getBytes(StandardCharsets.UTF_8)));
        return map("series", series, "key", key);
    }

    private static void observed(List<Map<String, Object>> series, long now, long step, int count) {
        long latest = Math.floorDiv(now, step) * step;
        for (int i = 0; i < count; i++) {
            series.add(map("ts", latest - i * step));
        }
    }

    private static void forecast(List<Map<String, Object>> series, long ts, long step, int first, int count) {
        List<Long> fts = new ArrayList<>();
        for (int i = first; i < first + count; i++) {
            fts.add(ts + i * step);
        }
        Collections.reverse(fts);
        series.add(map("ts", ts, "fts", fts));
    }

    /**
     * Strikes of the last half hour around the cities in a thunderstorm now. There are always storms somewhere on
     * Earth: with none among the cities, the one closest to a storm gets them.
     */
    static List<Map<String, Object>> lightning(List<City> cities, double[] tile, long now) {
        List<City> stormy = new ArrayList<>();
        City best = null;
        double bestScore = -1;
        for (City c : cities) {
            Weather.Hour h = Weather.hour(c, Weather.hourStart(now));
            if (h.code.equals("tstorm")) {
                stormy.add(c);
            }
            double score = (h.convective ? 1 : 0) + h.severity + h.temp / 40;
            if (score > bestScore) {
                best = c;
                bestScore = score;
            }
        }
        if (stormy.isEmpty()) {
            stormy.add(best);
        }
        long slot = Math.floorDiv(now, 10 * MINUTE);
        List<Map<String, Object>> features = new ArrayList<>();
        for (City c : stormy) {
            for (int i = 0; i < 6; i++) {
                double[] p = near(c, 7, slot * 10 + i, 0.1, 0.6);
                if (City.inTile(tile, p[0], p[1])) {
                    features.add(point(p, map("time", Weather.utc(now - (long) (Weather.random(c.id, 8, slot * 10 + i) * 30 * MINUTE)),
                            "intensity_ka", Math.round(5 + 55 * Weather.random(c.id, 9, slot * 10 + i)))));
                }
            }
        }
        return features;
    }

    /** Fires near the hot, dry and windy cities of today; the most fire-prone city always has one. */
    static List<Map<String, Object>> wildfires(List<City> cities, double[] tile, long now) {
        long day = Math.floorDiv(now, 24 * Weather.HOUR);
        List<City> burning = new ArrayList<>();
        City best = null;
        double bestRisk = -Double.MAX_VALUE;
        for (City c : cities) {
            double risk = 0;
            for (long t = Weather.hourStart(now) - 48 * Weather.HOUR; t <= now; t += 3 * Weather.HOUR) {
                Weather.Hour h = Weather.hour(c, t);
                risk += (h.temp - 25) / 10 + (40 - h.humidity) / 40 + h.wind / 20 - (h.precip ? 3 : 0);
            }
            if (risk > 17) {
                burning.add(c);
            }
            if (risk > bestRisk) {
                best = c;
                bestRisk = risk;
            }
        }
        if (burning.isEmpty()) {
            burning.add(best);
        }
        List<Map<String, Object>> features = new ArrayList<>();
        for (City c : burning) {
            for (int i = 0; i < 2; i++) {
                double[] p = near(c, 10, day * 10 + i, 0.3, 1.5);
                if (City.inTile(tile, p[0], p[1])) {
                    features.add(point(p, map("name", c.name + " area fire " + (i + 1), "start_time", Weather.utc(day * 24 * Weather.HOUR),
                            "area_ha", Math.round(50 + 5000 * Weather.random(c.id, 11, day * 10 + i)))));
                }
            }
        }
        return features;
    }

    /** Warning areas of one type (WarnInfo features): a polygon around each city with such a warning. */
    static List<Map<String, Object>> warnings(List<City> cities, Storm storm, String type, double[] tile, long now) {
        List<Map<String, Object>> features = new ArrayList<>();
        for (City c : cities) {
            if (!City.inTile(tile, c.lat, c.lon)) {
                continue;
            }
            for (Alerts.Alert a : Alerts.of(c, storm, now)) {
                if (a.type.equals(type)) {
                    List<List<Double>> ring = new ArrayList<>();
                    for (int i = 0; i < 10; i++) {
                        double r = 0.5 + 0.4 * Weather.random(c.id, 20 + i, a.start);
                        double angle = 2 * Math.PI * i / 10;
                        ring.add(Arrays.asList(Weather.degrees(c.lon + r * Math.cos(angle) / Math.cos(Math.toRadians(c.lat))),
                                Weather.degrees(c.lat + r * Math.sin(angle))));
                    }
                    ring.add(ring.get(0));
                    features.add(map("type", "Feature", "geometry", map("type", "Polygon", "coordinates", Arrays.asList(ring)),
                            "properties", a.headline()));
                }
            }
        }
        return features;
    }

    /** Current temperature and weather of the cities in a tile (MapTempInfo features). */
    static List<Map<String, Object>> temperatures(List<City> cities, double[] tile, long now) {
        List<Map<String, Object>> features = new ArrayList<>();
        for (City c : cities) {
            if (City.inTile(tile, c.lat, c.lon)) {
                Weather.Hour h = Weather.hour(c, Weather.hourStart(now));
                features.add(point(new double[]{c.lat, c.lon}, map("id", c.id, "name", c.name, "weather_code", h.code, "temp", h.temp)));
            }
        }
        return features;
    }

    /** {lat, lon} at a fixed random bearing and distance (degrees) from the city. */
    private static double[] near(City c, int channel, long step, double min, double max) {
        double angle = 2 * Math.PI * Weather.random(c.id, channel, step);
        double r = min + (max - min) * Weather.random(c.id, channel + 100, step);
        return new double[]{c.lat + r * Math.sin(angle), c.lon + r * Math.cos(angle)};
    }

    private static Map<String, Object> point(double[] latLon, Map<String, Object> properties) {
        return map("type", "Feature", "geometry", map("type", "Point", "coordinates",
                Arrays.asList(Weather.degrees(latLon[1]), Weather.degrees(latLon[0]))),
                "properties", properties);
    }
}
