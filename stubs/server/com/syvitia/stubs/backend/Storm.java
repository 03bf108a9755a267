// Part of the backend stand-in: the tropical storm of the moment. A storm forms every eight days in one of the
// catalog's basins, in turn, and moves steadily; its track, forecast and cone are computed from the time.
package com.syvitia.stubs.backend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.syvitia.stubs.JsonServer.map;

final class Storm {
    static final long LIFE = 8 * 24 * Weather.HOUR;

    final String name;
    final long start;
    private final Catalog.Basin basin;

    Storm(Catalog catalog, long now) {
        long k = Math.floorDiv(now, LIFE);
        start = k * LIFE;
        basin = catalog.stormBasins.get((int) (k % catalog.stormBasins.size()));
        name = catalog.stormNames.get((int) (k % catalog.stormNames.size()));
    }

    /** {lat, lon} at a time. */
    double[] position(long time) {
        double hours = (time - start) / (double) Weather.HOUR;
        return new double[]{basin.lat + basin.dlat * hours, basin.lon + basin.dlon * hours};
    }

    /** Sustained wind in knots: the storm grows and fades over its life. */
    double windKt(long time) {
        return 25 + 100 * Math.sin(Math.PI * (time - start) / LIFE);
    }

    String typeCd(long time) {
        double kt = windKt(time);
        return kt < 34 ? "TD" : kt < 64 ? "TS" : basin.typeCd;
    }

    /** The current time and the forecast times, 12 hours apart, within the storm's life. */
    List<Long> forecastTimes(long now) {
        List<Long> times = new ArrayList<>();
        for (long t = Weather.hourStart(now); t <= now + 72 * Weather.HOUR && t < start + LIFE; t += 12 * Weather.HOUR) {
            times.add(t);
        }
        return times;
    }

    /** True when the current or a forecast position lies in the tile. */
    boolean within(double[] tile, long now) {
        for (long t : forecastTimes(now)) {
            double[] p = position(t);
            if (City.inTile(tile, p[0], p[1])) {
                return true;
            }
        }
        return false;
    }

    /** GeoJSON features: past track, current position, forecast positions, forecast track and cone. */
    List<Map<String, Object>> features(long now) {
        long current = Weather.hourStart(now);
        List<Map<String, Object>> features = new ArrayList<>();
        List<List<Double>> past = new ArrayList<>();
        for (long t = start; t < current; t += 6 * Weather.HOUR) {
            past.add(point(t));
        }
        past.add(point(current));
        if (past.size() > 1) {
            features.add(feature("LineString", past, "PastTrack", current, now));
        }
        List<Long> times = forecastTimes(now);
        List<List<Double>> track = new ArrayList<>();
        List<List<Double>> left = new ArrayList<>();
        List<List<Double>> right = new ArrayList<>();
        double norm = Math.hypot(basin.dlat, basin.dlon);
        for (int i = 0; i < times.size(); i++) {
            long t = times.get(i);
            track.add(point(t));
            features.add(feature("Point", point(t), i == 0 ? "CurrentPosition" : "ForecastPosition", t, now));
            double[] p = position(t);
            double r = 0.3 + 0.35 * i;
            left.add(Arrays.asList(Weather.degrees(p[1] + basin.dlat / norm * r), Weather.degrees(p[0] - basin.dlon / norm * r)));
            right.add(0, Arrays.asList(Weather.degrees(p[1] - basin.dlat / norm * r), Weather.degrees(p[0] + basin.dlon / norm * r)));
        }
        if (track.size() > 1) {
            features.add(feature("LineString", track, "ForecastTrack", current, now));
            List<List<Double>> ring = new ArrayList<>(left);
            ring.addAll(right);
            ring.add(left.get(0));
            features.add(feature("Polygon", Arrays.asList(ring), "Cone", current, now));
        }
        return features;
    }

    private List<Double> point(long time) {
        double[] p = position(time);
        return Arrays.asList(Weather.degrees(p[1]), Weather.degrees(p[0]));
    }

    private Map<String, Object> feature(String type, Object coordinates, String featureType, long time, long now) {
        return map("type", "Feature", "geometry", map("type", type, "coordinates", coordinates),
                "properties", map("stormFeatureType", featureType, "storm_name", name, "storm_type_cd", typeCd(time),
                        "wind_kt", Math.round(windKt(time)), "curAdvDtTime", Weather.utc(Weather.hourStart(now)),
                        "adv_dt_tm", Weather.utc(time)));
    }
}
