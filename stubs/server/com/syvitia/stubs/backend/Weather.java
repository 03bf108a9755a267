// Part of the backend stand-in: the weather of a city, computed from its climate (cities.json) and the hour. The
// same city and hour give the same values on every call; times run from now, so replies are always fresh.
package com.syvitia.stubs.backend;

import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.syvitia.stubs.JsonServer.map;

final class Weather {
    static final long HOUR = 3600;
    private static final DateTimeFormatter UTC_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final DateTimeFormatter LOCAL_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] CARDINALS = {"N", "NNE", "NE", "ENE", "E", "ESE", "SE", "SSE", "S", "SSW", "SW", "WSW", "W", "WNW", "NW", "NNW"};
    /** Codes from the mildest to the most severe, to pick the one that stands for a day. */
    private static final List<String> SEVERITY = Arrays.asList("clear", "mostly_clear", "partly_cloudy", "mostly_cloudy", "cloudy",
            "fog_light", "fog", "drizzle", "rain_light", "rain", "freezing_rain_light", "freezing_rain", "snow_light", "snow",
            "rain_heavy", "snow_heavy", "tstorm");

    /** One hour of weather at a city. */
    static final class Hour {
        long time;
        String code;
        boolean precip, convective;
        /** How heavy the precipitation is, 0..1. */
        double severity, cloud;
        double temp, feels, humidity, wind, windDir, pressure, visibility, qpf;
        int pop, uv;
    }

    static long hourStart(long seconds) {
        return Math.floorDiv(seconds, HOUR) * HOUR;
    }

    /** A number in [0, 1) fixed by the city, a channel and a step. */
    static double random(long city, int channel, long step) {
        long z = city * 0x9E3779B97F4A7C15L + channel * 0xBF58476D1CE4E5B9L + step * 0x94D049BB133111EBL;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        z ^= z >>> 31;
        return (z >>> 11) / (double) (1L << 53);
    }

    /** random() eased between the steps of the given length in hours. */
    static double smooth(long city, int channel, double hours, double period) {
        double p = hours / period;
        long step = (long) Math.floor(p);
        double f = p - step;
        f = f * f * (3 - 2 * f);
        return random(city, channel, step) * (1 - f) + random(city, channel, step + 1) * f;
    }

    static Hour hour(City c, long time) {
        City.Climate k = c.climate;
        Hour h = new Hour();
        h.time = time;
        double hours = time / (double) HOUR;
        ZonedDateTime local = Instant.ofEpochSecond(time).atZone(c.zone());
        double localHour = local.getHour() + local.getMinute() / 60.0;
        double dayOfYear = local.getDayOfYear();

        double wet = smooth(c.id, 1, hours, 6);
        h.precip = wet < k.rain;
        h.severity = h.precip ? (k.rain - wet) / k.rain : 0;
        double dry = h.precip ? 0 : (wet - k.rain) / (1 - k.rain);
        h.cloud = h.precip ? 1 : Math.pow(1 - dry, 0.5 / Math.max(k.rain, 0.08));

        double seasonal = (k.tJan + k.tJul) / 2 - (k.tJul - k.tJan) / 2 * Math.cos(2 * Math.PI * (dayOfYear - 15) / 365.25);
        double diurnal = k.range / 2 * Math.sin(2 * Math.PI * (localHour - 9) / 24) * (1 - 0.5 * h.cloud);
        h.temp = round1(seasonal + diurnal + (smooth(c.id, 4, hours, 24) - 0.5) * 6 - (h.precip ? 1.5 : 0));
        h.convective = h.temp > 5 && random(c.id, 3, Math.floorDiv(time, 6 * HOUR)) < k.storm;

        h.humidity = Math.round(clamp(k.hum + 30 * (k.rain - wet) - 8 * Math.sin(2 * Math.PI * (localHour - 9) / 24), 5, 100));
        h.wind = round1(k.wind * (0.4 + 1.2 * smooth(c.id, 5, hours, 6)) + (h.precip && h.convective ? 5 * h.severity : 0)
                + (c.coastal ? 1 : 0));
        h.windDir = Math.round(smooth(c.id, 6, hours, 12) * 360) % 360;
        h.pressure = round1(1013 + 25 * (wet - 0.5) - (h.precip && h.convective ? 5 : 0));

        h.code = code(h, localHour);
        h.visibility = h.code.equals("fog") ? 0.4 : h.code.equals("fog_light") ? 2 : h.precip ? round1(10 - 8 * h.severity) : round1(16 - 4 * h.cloud);
        h.qpf = h.precip ? round1(0.1 + 12 * h.severity * h.severity) : 0;
        h.pop = (int) Math.round(h.precip ? 55 + 45 * h.severity : Math.max(0, 45 * (1 - dry * 4)));
        double e = h.humidity / 100 * 6.105 * Math.exp(17.27 * h.temp / (237.7 + h.temp));
        h.feels = round1(h.temp + 0.33 * e - 0.7 * h.wind - 4);

        long[] sun = sun(c, local.toLocalDate());
        double decl = 23.44 * Math.sin(2 * Math.PI * (284 + dayOfYear) / 365);
        double uvMax = 12.5 * Math.pow(Math.max(0, Math.cos(Math.toRadians(c.lat - decl))), 4);
        h.uv = time > sun[0] && time < sun[1]
                ? (int) Math.round(uvMax * Math.sin(Math.PI * (time - sun[0]) / (sun[1] - sun[0])) * (1 - 0.7 * h.cloud)) : 0;
        return h;
    }

    private static String code(Hour h, double localHour) {
        double s = h.severity;
        if (h.precip) {
            if (h.temp <= 0) {
                return s < 0.35 ? "snow_light" : s < 0.7 ? "snow" : "snow_heavy";
            }
            if (h.temp <= 1.5) {
                return s < 0.5 ? "freezing_rain_light" : "freezing_rain";
            }
            if (h.convective && s > 0.4) {
                return "tstorm";
            }
            return s < 0.15 ? "drizzle" : s < 0.45 ? "rain_light" : s < 0.8 ? "rain" : "rain_heavy";
        }
        if (localHour >= 3 && localHour < 9 && h.humidity >= 88) {
            return h.humidity >= 93 ? "fog" : "fog_light";
        }
        double cc = h.cloud;
        return cc > 0.8 ? "cloudy" : cc > 0.6 ? "mostly_cloudy" : cc > 0.4 ? "partly_cloudy" : cc > 0.2 ? "mostly_clear" : "clear";
    }

    /** Sunrise and sunset (epoch seconds) of a local date at the city. */
    static long[] sun(City c, LocalDate date) {
        int n = date.getDayOfYear();
        double decl = Math.toRadians(23.44 * Math.sin(2 * Math.PI * (284 + n) / 365));
        double lat = Math.toRadians(c.lat);
        double cosH = (Math.sin(Math.toRadians(-0.83)) - Math.sin(lat) * Math.sin(decl)) / (Math.cos(lat) * Math.cos(decl));
        double h0 = Math.toDegrees(Math.acos(clamp(cosH, -1, 1)));
        double b = 2 * Math.PI * (n - 81) / 364;
        double eot = 9.87 * Math.sin(2 * b) - 7.53 * Math.cos(b) - 1.5 * Math.sin(b);
        double noon = 720 - 4 * c.lon - eot;
        long midnight = date.atStartOfDay(ZoneOffset.UTC).toEpochSecond();
        return new long[]{midnight + Math.round((noon - 4 * h0) * 60), midnight + Math.round((noon + 4 * h0) * 60)};
    }

    /** Moon age as a share of the lunar month, 0 = new moon. */
    static double moonAge(long time) {
        double days = (time - 947182440L) / 86400.0;
        double age = days / 29.530588853 % 1;
        return age < 0 ? age + 1 : age;
    }

    static String moonPhase(double age) {
        String[] names = {"new_moon", "waxing_crescent", "first_quarter", "waxing_gibbous", "full_moon", "waning_gibbous",
                "third_quarter", "waning_crescent"};
        return names[(int) Math.floor(age * 8 + 0.5) % 8];
    }

    // ---- reply parts (the app's models: CurrWeatherRs, ForecastHourlyData, ForecastDailyData, OpenDailyInfo) ----

    static Map<String, Object> realtime(City c, long now) {
        Hour h = hour(c, hourStart(now));
        return map("observation_time", value(utc(now)), "weather_code", value(h.code), "temp", value(h.temp),
                "feels_like", value(h.feels), "wind_speed", value(h.wind), "humidity", value(h.humidity), "timezone", c.timezone,
                "dewpoint", value(dewPoint(h)), "visibility", value(h.visibility),
                "baro_pressure", map("value", h.pressure, "hpa_value", h.pressure));
    }

    /** Magnus formula. */
    static double dewPoint(Hour h) {
        double g = Math.log(Math.max(h.humidity, 1) / 100) + 17.27 * h.temp / (237.7 + h.temp);
        return round1(237.7 * g / (17.27 - g));
    }

    static List<Map<String, Object>> hourly(City c, long from, int count, long step) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            Hour h = hour(c, hourStart(from) + i * step);
            list.add(map("observation_time", value(utc(h.time)), "weather_code", value(h.code), "temp", value(h.temp),
                    "precipitation_probability", value((double) h.pop), "wind_speed", value(h.wind),
                    "wind_direction", value(h.windDir), "wind_direction_cardinal", cardinal(h.windDir), "uv_index", h.uv));
        }
        return list;
    }

    /** Days from the city's today. */
    static List<Map<String, Object>> daily(City c, long now, int count) {
        List<Map<String, Object>> list = new ArrayList<>();
        LocalDate today = Instant.ofEpochSecond(now).atZone(c.zone()).toLocalDate();
        for (int i = 0; i < count; i++) {
            list.add(day(c, today.plusDays(i)));
        }
        return list;
    }

    private static Map<String, Object> day(City c, LocalDate date) {
        List<Hour> hours = hoursOf(c, date);
        Hour minT = hours.get(0), maxT = minT, minF = minT, maxF = minT, minW = minT, maxW = minT, worst = minT;
        double hum = 0, pressure = 0, qpf = 0, visibility = Double.MAX_VALUE;
        int pop = 0, wet = 0;
        Map<String, Integer> counts = new HashMap<>();
        for (Hour h : hours) {
            minT = h.temp < minT.temp ? h : minT;
            maxT = h.temp > maxT.temp ? h : maxT;
            minF = h.feels < minF.feels ? h : minF;
            maxF = h.feels > maxF.feels ? h : maxF;
            minW = h.wind < minW.wind ? h : minW;
            maxW = h.wind > maxW.wind ? h : maxW;
            worst = SEVERITY.indexOf(h.code) > SEVERITY.indexOf(worst.code) ? h : worst;
            hum += h.humidity / hours.size();
            pressure += h.pressure / hours.size();
            qpf += h.qpf;
            visibility = Math.min(visibility, h.visibility);
            pop = Math.max(pop, h.pop);
            wet += h.precip ? 1 : 0;
            counts.merge(h.code, 1, Integer::sum);
        }
        String code = worst.code;
        if (wet < 2) {
            code = counts.entrySet().stream().filter(e -> !e.getKey().startsWith("fog"))
                    .max(Map.Entry.comparingByValue()).map(Map.Entry::getKey).orElse(worst.code);
        }
        ZoneId zone = c.zone();
        long[] sun = sun(c, date);
        double age = moonAge(sun[0]);
        long moonrise = sun[0] + Math.round(age * 24.84 * HOUR);
        return map("observation_time", value(date.toString()), "weather_code", value(code),
                "temp", Arrays.asList(range("min", minT.temp, minT.time), range("max", maxT.temp, maxT.time)),
                "feels_like", Arrays.asList(range("min", minF.feels, minF.time), range("max", maxF.feels, maxF.time)),
                "wind_speed", Arrays.asList(range("min", minW.wind, minW.time), range("max", maxW.wind, maxW.time)),
                "precipitation_probability", value((double) pop), "humidity", value((double) Math.round(hum)),
                "baro_pressure", map("value", round1(pressure), "hpa_value", round1(pressure)),
                "wind_direction", value(maxW.windDir), "wind_direction_cardinal", cardinal(maxW.windDir),
                "visibility", value(visibility), "qpf", value(round1(qpf)),
                "sunrise", value(utc(sun[0])), "sunset", value(utc(sun[1])),
                "sunrise_local", value(local(sun[0], zone)), "sunset_local", value(local(sun[1], zone)),
                "moonrise", value(local(moonrise, zone)), "moonset", value(local(moonrise + Math.round(12.4 * HOUR), zone)),
                "moon_phase", value(moonPhase(age)));
    }

    /** The 15-day form (OpenDailyInfo), times in seconds. */
    static List<Map<String, Object>> openDaily(City c, long now, int count) {
        List<Map<String, Object>> list = new ArrayList<>();
        LocalDate today = Instant.ofEpochSecond(now).atZone(c.zone()).toLocalDate();
        for (int i = 0; i < count; i++) {
            LocalDate date = today.plusDays(i);
            List<Hour> hours = hoursOf(c, date);
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, speed = 0, rain = 0;
            int pop = 0;
            Hour worst = hours.get(0);
            for (Hour h : hours) {
                min = Math.min(min, h.temp);
                max = Math.max(max, h.temp);
                speed += h.wind / hours.size();
                rain += h.qpf;
                pop = Math.max(pop, h.pop);
                worst = SEVERITY.indexOf(h.code) > SEVERITY.indexOf(worst.code) ? h : worst;
            }
            long[] sun = sun(c, date);
            list.add(map("dt", date.atStartOfDay(c.zone()).toEpochSecond(), "temp", map("min", min, "max", max),
                    "feels_like", map("day", hours.get(14).feels, "night", hours.get(2).feels), "pop", pop / 100.0,
                    "speed", round1(speed), "rain", round1(rain), "sunrise", sun[0], "sunset", sun[1], "weather_code", worst.code));
        }
        return list;
    }

    /** The hours of a local date at the city (23 to 25 of them across clock changes). */
    static List<Hour> hoursOf(City c, LocalDate date) {
        List<Hour> hours = new ArrayList<>();
        long end = date.plusDays(1).atStartOfDay(c.zone()).toEpochSecond();
        for (long t = date.atStartOfDay(c.zone()).toEpochSecond(); t < end; t += HOUR) {
            hours.add(hour(c, t));
        }
        return hours;
    }

    private static Map<String, Object> range(String key, double value, long time) {
        return map("observation_time", utc(time), key, value(value));
    }

    static Map<String, Object> value(Object value) {
        return map("value", value);
    }

    static String utc(long seconds) {
        return UTC_TIME.format(Instant.ofEpochSecond(seconds));
    }

    private static String local(long seconds, ZoneId zone) {
        return LOCAL_TIME.format(Instant.ofEpochSecond(seconds).atZone(zone));
    }

    private static String cardinal(double degrees) {
        return CARDINALS[(int) Math.round(degrees / 22.5) % 16];
    }

    static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** A map coordinate to four decimals. */
    static double degrees(double value) {
        return Math.round(value * 10000) / 10000.0;
    }

    static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
