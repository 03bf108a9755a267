// Part of the backend stand-in: a city of stubs/server/data/cities.json with its climate, and the look-ups on them.
package com.syvitia.stubs.backend;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.syvitia.stubs.JsonServer.map;

final class City {
    long id;
    String name;
    List<String> aliases;
    String province;
    /** ISO country code. */
    String country;
    String countryName;
    double lat;
    double lon;
    String timezone;
    boolean coastal;
    Climate climate;

    static final class Climate {
        /** Mean temperatures of January and July, the diurnal range (°C). */
        double tJan, tJul, range;
        /** Share of the time with precipitation, and share of that which is convective. */
        double rain, storm;
        /** Mean relative humidity (%), mean wind (m/s), usual air quality level (1..10). */
        double hum, wind, aqi;
    }

    ZoneId zone() {
        return ZoneId.of(timezone);
    }

    static List<City> load(File file) throws IOException {
        String json = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        return new Gson().fromJson(json, new TypeToken<List<City>>() { }.getType());
    }

    /** The reply form of a city (CityDetailInfo). */
    Map<String, Object> detail() {
        return map("id", id, "name", name, "province", province, "country", country,
                "address", name + ", " + province + ", " + countryName, "strSubLocality", "", "lat", lat, "lon", lon,
                "timezone", timezone);
    }

    boolean matches(String keyword) {
        String key = keyword.toLowerCase(Locale.ROOT);
        if (name.toLowerCase(Locale.ROOT).contains(key) || province.toLowerCase(Locale.ROOT).contains(key)
                || countryName.toLowerCase(Locale.ROOT).contains(key)) {
            return true;
        }
        for (String alias : aliases) {
            if (alias.toLowerCase(Locale.ROOT).contains(key)) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance in km. */
    double distanceTo(double lat2, double lon2) {
        double p1 = Math.toRadians(lat), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lon2 - lon);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static List<City> byDistance(List<City> cities, double lat, double lon) {
        List<City> sorted = new ArrayList<>(cities);
        sorted.sort(Comparator.comparingDouble(c -> c.distanceTo(lat, lon)));
        return sorted;
    }

    /**
     * Bounds {south, west, north, east} of a map tile. The app asks for zoom z as lod z + 1, so lod 1 (x 0, y 0)
     * is the whole world.
     */
    static double[] tile(int x, int y, int lod) {
        int n = 1 << Math.max(0, lod - 1);
        return new double[]{tileLat(y + 1, n), x * 360.0 / n - 180, tileLat(y, n), (x + 1) * 360.0 / n - 180};
    }

    static boolean inTile(double[] tile, double lat, double lon) {
        return lat >= tile[0] && lat <= tile[2] && lon >= tile[1] && lon <= tile[3];
    }

    private static double tileLat(int y, int n) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2.0 * y / n))));
    }
}
