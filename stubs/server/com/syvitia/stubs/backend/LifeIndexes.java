// Part of the backend stand-in: the life indexes of a city (air quality, breathing, pollen, degree days, frost,
// mosquitoes, dry skin, watering, driving, travel, running, skiing, golf), computed from its weather series.
package com.syvitia.stubs.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import static com.syvitia.stubs.JsonServer.map;

final class LifeIndexes {
    private static final long H = Weather.HOUR;
    private static final String[] LEVELS = {"None", "Low", "Moderate", "High", "Very High"};
    private static final String[] DRIVING = {"Clear", "Light", "Moderate", "Difficult", "Poor Visibility", "Slippery", "Dangerous"};

    /** The BaseLifeIndexInfo of one type: only that type's member is filled. Null for an unknown type. */
    static Map<String, Object> info(City c, String type, long now) {
        switch (type) {
            case "air":
                return map("globalairquality", air(c, now));
            case "breathing": {
                Map<String, Object> s = rename(series(c, now, 12, 16, p -> breathing(c, p)), "breathingIndex");
                s.put("breathingCategory", categories(s.get("breathingIndex"), v -> v <= 2 ? "Very Poor" : v <= 4 ? "Poor"
                        : v <= 6 ? "Fair" : v <= 8 ? "Good" : "Excellent"));
                return map("breathingIndex12hour", s);
            }
            case "pollen": {
                List<Long> times = times(c, now, 12, 16);
                List<String> tree = new ArrayList<>(), grass = new ArrayList<>(), ragweed = new ArrayList<>();
                for (long t : times) {
                    tree.add(LEVELS[pollen(c, t, 0.3)]);
                    grass.add(LEVELS[pollen(c, t, 0.45)]);
                    ragweed.add(LEVELS[pollen(c, t, 0.7)]);
                }
                return map("pollenForecast12hour", map("fcstValid", times, "treePollenCategory", tree,
                        "grassPollenCategory", grass, "ragweedPollenCategory", ragweed));
            }
            case "degreeDays": {
                List<Long> times = times(c, now, 24, 8);
                List<Double> gdd = new ArrayList<>();
                for (long t : times) {
                    double[] range = tempRange(c, t, 24);
                    gdd.add(Weather.round1(Math.max(0, (range[0] + range[1]) / 2 - 10)));
                }
                return map("degreeDaysIndex24hour", map("fcstValid", times, "growingDegreeDays", gdd));
            }
            case "frost": {
                Map<String, Object> s = series(c, now, 12, 16, p -> {
                    double low = tempRange(c, p, 12)[0];
                    return low <= -2 ? 3 : low <= 0 ? 2 : low <= 2 ? 1 : 0;
                });
                s.put("num", numbers(16));
                return map("frostPotentialIndex12hour", rename(s, "frostPotentialIndex"));
            }
            case "mosquito": {
                Map<String, Object> s = series(c, now, 24, 8, p -> {
                    Weather.Hour evening = Weather.hour(c, p + 13 * H);
                    double t = evening.temp;
                    return t >= 25 && evening.humidity > 70 ? 4 : t >= 20 ? 3 : t >= 15 ? 2 : t >= 10 ? 1 : 0;
                });
                s.put("num", numbers(8));
                return map("mosquitoIndex24hour", rename(s, "eveningMosquitoIndex"));
            }
            case "drySkin":
                return map("drySkinIndex12hour", rename(series(c, now, 12, 16, p -> {
                    Weather.Hour h = Weather.hour(c, p + 6 * H);
                    return (int) Weather.clamp(Math.round((70 - h.humidity) / 6 + (h.temp < 5 ? 2 : 0) + h.wind / 5), 0, 10);
                }), "drySkinIndex"));
            case "wateringNeeds":
                return map("wateringNeedsIndex12hour", rename(series(c, now, 12, 16, p -> {
                    Weather.Hour h = Weather.hour(c, p + 6 * H);
                    return (int) Weather.clamp(Math.round(h.temp / 4 + (60 - h.humidity) / 10 - rain(c, p, 12) * 2 + 2), 0, 10);
                }), "wateringNeedsIndex"));
            case "drivingDifficulty": {
                Map<String, Object> s = new LinkedHashMap<>();
                List<Long> times = new ArrayList<>();
                List<Integer> values = new ArrayList<>();
                for (int i = 0; i < 48; i++) {
                    Weather.Hour h = Weather.hour(c, Weather.hourStart(now) + i * H);
                    times.add(h.time);
                    values.add(driving(h));
                }
                s.put("fcstValid", times);
                s.put("drivingDifficultyIndex", values);
                s.put("drivingDifficultyCategory", categories(values, v -> DRIVING[v]));
                return map("drivingDifficultyIndex1hour", s);
            }
            case "travel":
                return map("travelIndex12hour", rename(series(c, now, 12, 16, p -> comfort(c, p, 22)), "leisureTravelIndex"));
            case "runWeather":
                return map("runWeatherIndex12hour", rename(series(c, now, 12, 16, p -> comfort(c, p, 12)), "shortRunWeatherIndex"));
            case "golf":
                return map("golfIndex12hour", rename(series(c, now, 12, 16, p -> comfort(c, p, 21)), "golfIndex"));
            case "ski":
                return map("skiIndex12hour", rename(series(c, now, 12, 16, p -> {
                    Weather.Hour h = Weather.hour(c, p + 6 * H);
                    return (int) Weather.clamp(Math.round(2 + (h.temp < 0 ? 4 : 0) + (h.code.startsWith("snow") ? 4 : 0) - h.wind / 5), 1, 10);
                }), "skiIndex"));
            default:
                return null;
        }
    }

    /** Air quality now, on the 1..10 scale; wind and rain clear the air. */
    private static Map<String, Object> air(City c, long now) {
        Weather.Hour h = Weather.hour(c, Weather.hourStart(now));
        int level = airLevel(c, h);
        String category = level <= 3 ? "Low" : level <= 6 ? "Moderate" : level <= 9 ? "High" : "Very High";
        String color = level <= 3 ? "00E400" : level <= 6 ? "FFBF00" : level <= 9 ? "FF3300" : "8F3F97";
        return map("airQualityIndex", level, "airQualityCategory", category, "airQualityCategoryIndexColor", color,
                "pollutants", map("SO2", map("name", "Sulfur dioxide", "amount", String.format(Locale.US, "%.1f", level * 4.2),
                        "unit", "µg/m³")));
    }

    private static int airLevel(City c, Weather.Hour h) {
        return (int) Weather.clamp(Math.round(c.climate.aqi + 2 * (0.5 - h.wind / (2 * c.climate.wind)) - (h.precip ? 1 : 0)), 1, 10);
    }

    private static int breathing(City c, long period) {
        Weather.Hour h = Weather.hour(c, period + 6 * H);
        return (int) Weather.clamp(Math.round(10 - (airLevel(c, h) - 1) * 0.8 - (h.humidity > 85 ? 1 : 0) - (h.temp < 0 ? 1 : 0)), 1, 10);
    }

    /** Pollen level 0..4 of a kind peaking at a point of the local year (0..1, shifted half a year in the south). */
    private static int pollen(City c, long time, double peak) {
        Weather.Hour h = Weather.hour(c, time + 6 * H);
        double year = (Instant.ofEpochSecond(time).atZone(c.zone()).getDayOfYear() / 365.25 + (c.lat < 0 ? 0.5 : 0)) % 1;
        double level = 4.4 * Math.exp(-Math.pow((year - peak) / 0.08, 2)) * (Math.abs(c.lat) < 23 ? 0.5 : 1) - (h.precip ? 1 : 0);
        return (int) Weather.clamp(Math.round(level), 0, 4);
    }

    private static int driving(Weather.Hour h) {
        switch (h.code) {
            case "snow_heavy":
                return 6;
            case "snow":
            case "freezing_rain":
            case "freezing_rain_light":
                return 5;
            case "fog":
                return 4;
            case "rain_heavy":
            case "tstorm":
                return 3;
            case "rain":
            case "snow_light":
            case "fog_light":
                return 2;
            case "rain_light":
            case "drizzle":
                return 1;
            default:
                return 0;
        }
    }

    /** 1..10: best near the ideal temperature, dry and calm. */
    private static int comfort(City c, long period, double ideal) {
        Weather.Hour h = Weather.hour(c, period + 6 * H);
        return (int) Weather.clamp(Math.round(10 - Math.abs(h.temp - ideal) / 3 - h.severity * 5 - (h.precip ? 2 : 0) - h.wind / 6), 1, 10);
    }

    /** Series of periods of the given length from 07:00 today at the city: fcstValid and "values". */
    private static Map<String, Object> series(City c, long now, int periodHours, int count, ToIntFunction<Long> value) {
        List<Long> times = times(c, now, periodHours, count);
        List<Integer> values = new ArrayList<>();
        for (long t : times) {
            values.add(value.applyAsInt(t));
        }
        Map<String, Object> s = new LinkedHashMap<>();
        s.put("fcstValid", times);
        s.put("values", values);
        return s;
    }

    private static Map<String, Object> rename(Map<String, Object> series, String name) {
        series.put(name, series.remove("values"));
        return series;
    }

    private static List<Long> times(City c, long now, int periodHours, int count) {
        LocalDate today = Instant.ofEpochSecond(now).atZone(c.zone()).toLocalDate();
        long first = today.atStartOfDay(c.zone()).toEpochSecond() + 7 * H;
        List<Long> times = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            times.add(first + i * periodHours * H);
        }
        return times;
    }

    /** {lowest, highest} temperature of the hours from a time. */
    private static double[] tempRange(City c, long from, int hours) {
        double[] range = {Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int i = 0; i < hours; i++) {
            double t = Weather.hour(c, from + i * H).temp;
            range[0] = Math.min(range[0], t);
            range[1] = Math.max(range[1], t);
        }
        return range;
    }

    private static double rain(City c, long from, int hours) {
        double sum = 0;
        for (int i = 0; i < hours; i++) {
            sum += Weather.hour(c, from + i * H).qpf;
        }
        return sum;
    }

    private static List<Integer> numbers(int count) {
        List<Integer> numbers = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            numbers.add(i);
        }
        return numbers;
    }

    @SuppressWarnings("unchecked")
    private static List<String> categories(Object values, IntFunction<String> name) {
        List<String> names = new ArrayList<>();
        for (int v : (List<Integer>) values) {
            names.add(name.apply(v));
        }
        return names;
    }
}
