// Part of the backend stand-in: the weather warnings of a city, found in its computed weather of the next three days
// (heavy rain, storms, snow, wind at sea, heat) and in the path of the current tropical storm.
package com.syvitia.stubs.backend;

import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static com.syvitia.stubs.JsonServer.map;

final class Alerts {
    private static final long H = Weather.HOUR;
    private static final DateTimeFormatter WHEN = DateTimeFormatter.ofPattern("EEE HH:mm", Locale.US);

    static final class Alert {
        String key, type, event, headline, description;
        long start, end;
        City city;

        Map<String, Object> headline() {
            return map("detail_key", key, "headline_text", headline, "type", type, "event_description", event);
        }

        Map<String, Object> detail(long now) {
            return map("detail_key", key, "type", type, "headline_text", headline, "description", description,
                    "area", city.name, "issue_time", Weather.utc(Weather.hourStart(now)),
                    "effective_time", Weather.utc(start), "expire_time", Weather.utc(end));
        }
    }

    /** The city's warnings that are not over yet and begin within three days. */
    static List<Alert> of(City c, Storm storm, long now) {
        long from = Weather.hourStart(now) - 24 * H;
        List<Weather.Hour> hours = new ArrayList<>();
        for (long t = from; t <= now + 72 * H; t += H) {
            hours.add(Weather.hour(c, t));
        }
        List<Alert> alerts = new ArrayList<>();
        add(alerts, c, now, hours, "flood", "Flood Watch", h -> h.code.equals("rain_heavy") || h.code.equals("tstorm"));
        add(alerts, c, now, hours, "tornado", "Severe Thunderstorm Warning", h -> h.code.equals("tstorm") && h.wind >= 9);
        add(alerts, c, now, hours, "winter", "Winter Storm Warning", h -> h.code.equals("snow_heavy") || h.temp <= -15);
        add(alerts, c, now, hours, "sea", "Small Craft Advisory", h -> c.coastal && h.wind >= 9);
        add(alerts, c, now, hours, "other", "Excessive Heat Warning", h -> h.temp >= 38);
        long first = 0, last = 0;
        for (long t : storm.forecastTimes(now)) {
            double[] p = storm.position(t);
            if (!storm.typeCd(t).equals("TD") && c.distanceTo(p[0], p[1]) < 600) {
                first = first == 0 ? t : first;
                last = t;
            }
        }
        if (first > 0) {
            Alert a = alert(c, "tropic", "Tropical Storm " + storm.name + " Warning", storm.start, last + 12 * H);
            a.description = String.format(Locale.US, "%s passes within 600 km with winds up to %d knots. Secure loose objects and stay indoors.",
                    storm.name, Math.round(storm.windKt(first)));
            alerts.add(a);
        }
        return alerts;
    }

    private static void add(List<Alert> alerts, City c, long now, List<Weather.Hour> hours, String type, String title,
                            Predicate<Weather.Hour> rule) {
        for (int i = 0; i < hours.size(); i++) {
            if (!rule.test(hours.get(i))) {
                continue;
            }
            int j = i;
            double rain = 0, wind = 0, low = Double.MAX_VALUE, high = -Double.MAX_VALUE;
            for (; j < hours.size() && rule.test(hours.get(j)); j++) {
                Weather.Hour h = hours.get(j);
                rain += h.qpf;
                wind = Math.max(wind, h.wind);
                low = Math.min(low, h.temp);
                high = Math.max(high, h.temp);
            }
            long end = hours.get(j - 1).time + H;
            if (end <= now) {
                i = j;
                continue;
            }
            Alert a = alert(c, type, title, hours.get(i).time, end);
            a.description = type.equals("flood") ? String.format(Locale.US, "Heavy rain of about %.0f mm is expected. Avoid low-lying roads.", rain)
                    : type.equals("winter") ? String.format(Locale.US, "Heavy snow or severe cold down to %.0f°C. Travel may be hazardous.", low)
                    : type.equals("other") ? String.format(Locale.US, "Temperatures up to %.0f°C. Drink water and avoid the midday sun.", high)
                    : String.format(Locale.US, "Winds up to %.0f m/s are expected.", wind);
            alerts.add(a);
            return;
        }
    }

    private static Alert alert(City c, String type, String title, long start, long end) {
        Alert a = new Alert();
        a.city = c;
        a.type = type;
        a.event = title;
        a.start = start;
        a.end = end;
        a.key = c.id + "_" + type + "_" + start;
        a.headline = title + " for " + c.name + " until " + WHEN.format(Instant.ofEpochSecond(end).atZone(c.zone()));
        return a;
    }
}
