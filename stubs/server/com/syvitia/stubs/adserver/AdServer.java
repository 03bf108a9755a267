// Stand-in for the in-app ad library's ad server (com.syvitia.android.ad.ServerApi and ADIGGAgent): ad position
// config, own ads, splash ads, show/click events and agent events, with the ad media. It answers from its own data in
// stubs/server/adserver (config.json, ads.json, media/), checks each request's signed headers, and keeps the events it
// is sent so that tests can read them. Listens on 127.0.0.1 only.
package com.syvitia.stubs.adserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public class AdServer {
    public static final int PORT = 18081;
    private static final File DATA = new File("stubs/server/adserver");
    private static final String EVENTS = "com.syvitia.stubs.adserver.events";
    private static AdServer instance;

    private final JsonObject config;
    private final JsonArray ads;
    private final List<String> events;

    /**
     * Starts the stand-in on its port once per process and returns it. Each Robolectric sandbox loads this class anew,
     * so the kept events live in a list of JDK types that all of them reach through the system properties.
     */
    public static synchronized AdServer start() throws IOException {
        if (instance == null) {
            instance = new AdServer();
        }
        return instance;
    }

    private AdServer() throws IOException {
        config = read("config.json").getAsJsonObject();
        ads = read("ads.json").getAsJsonArray();
        synchronized (System.getProperties()) {
            @SuppressWarnings("unchecked")
            List<String> kept = (List<String>) System.getProperties().get(EVENTS);
            if (kept == null) {
                kept = Collections.synchronizedList(new ArrayList<>());
                HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
                server.createContext("/adv/v2/", this::handleApi);
                server.createContext("/media/", this::handleMedia);
                server.start();
                System.getProperties().put(EVENTS, kept);
            }
            events = kept;
        }
    }

    /** Events kept so far of one kind: "showEvent", "clickEvent" or "agentEvent" (each one event object). */
    public List<JsonObject> events(String kind) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (events) {
            for (String text : events) {
                JsonObject event = JsonParser.parseString(text).getAsJsonObject();
                if (event.get("kind").getAsString().equals(kind)) {
                    list.add(event);
                }
            }
        }
        return list;
    }

    private static JsonElement read(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    private void handleApi(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String adAppId = signedAppId(exchange);
        JsonObject reply = new JsonObject();
        if (adAppId == null) {
            reply.addProperty("code", 1001);
            reply.addProperty("msg", "bad sign");
        } else {
            String path = exchange.getRequestURI().getPath().substring("/adv/v2/".length());
            String domain = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/media/";
            reply.addProperty("code", 0);
            switch (path) {
                case "nextreqlist":
                    reply.add("data", positions(adAppId, domain));
                    break;
                case "list":
                    JsonObject req = JsonParser.parseString(body).getAsJsonObject();
                    reply.add("data", adsOf(req.get("unit_id").getAsInt(), req.get("ad_num").getAsInt(), false));
                    break;
                case "splashlist":
                    JsonObject splash = new JsonObject();
                    splash.addProperty("domain", domain);
                    splash.add("adList", adsOf(JsonParser.parseString(body).getAsJsonObject().get("unit_id").getAsInt(),
                            Integer.MAX_VALUE, true));
                    reply.add("data", splash);
                    break;
                case "showEvent":
                case "clickEvent":
                    keep(path, JsonParser.parseString(body).getAsJsonObject());
                    break;
                case "agentEvent":
                    for (JsonElement event : JsonParser.parseString(body).getAsJsonArray()) {
                        keep(path, event.getAsJsonObject());
                    }
                    break;
                default:
                    reply.addProperty("code", 404);
                    reply.addProperty("msg", "no such path");
            }
        }
        send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    /** The ad_app_id of a request whose sign matches that app's key, else null. */
    private String signedAppId(HttpExchange exchange) {
        try {
            String base = exchange.getRequestHeaders().getFirst("base");
            String text = base + exchange.getRequestHeaders().getFirst("timestamp") + exchange.getRequestHeaders().getFirst("nonce");
            String adAppId = JsonParser.parseString(new String(Base64.getDecoder().decode(base), StandardCharsets.UTF_8))
                    .getAsJsonObject().get("ad_app_id").getAsString();
            for (JsonElement app : config.getAsJsonArray("apps")) {
                JsonObject o = app.getAsJsonObject();
                if (o.get("ad_app_id").getAsString().equals(adAppId)
                        && md5(text + o.get("key").getAsString()).equals(exchange.getRequestHeaders().getFirst("sign"))) {
                    return adAppId;
                }
            }
        } catch (Exception ignored) {
            // a missing or broken header is a bad sign
        }
        return null;
    }

    /** The positions of one app, and the backup ads keyed by the ad type they stand in for. */
    private JsonObject positions(String adAppId, String domain) {
        JsonObject data = new JsonObject();
        data.addProperty("domain", domain);
        data.add("is_report", config.get("is_report"));
        data.add("report_showad_rule", config.get("report_showad_rule"));
        JsonArray list = new JsonArray();
        for (JsonElement unit : config.getAsJsonArray("units")) {
            if (unit.getAsJsonObject().get("ad_app_id").getAsString().equals(adAppId)) {
                list.add(unit);
            }
        }
        data.add("adList", list);
        JsonObject backups = new JsonObject();
        for (JsonElement ad : ads) {
            JsonElement type = ad.getAsJsonObject().get("backup_type");
            if (type != null) {
                if (!backups.has(type.getAsString())) {
                    backups.add(type.getAsString(), new JsonArray());
                }
                backups.getAsJsonArray(type.getAsString()).add(ad);
            }
        }
        data.add("backuplist", backups);
        return data;
    }

    /** Up to num ads of one position; splash ads get their show window counted from now. */
    private JsonArray adsOf(int unitId, int num, boolean splash) {
        JsonArray list = new JsonArray();
        for (JsonElement element : ads) {
            JsonObject ad = element.getAsJsonObject();
            if (list.size() < num && ad.has("units") && ad.getAsJsonArray("units").contains(new JsonPrimitive(unitId))) {
                ad = ad.deepCopy();
                if (splash) {
                    long now = System.currentTimeMillis();
                    ad.addProperty("effective_start_time", now - 60_000);
                    ad.addProperty("effective_end_time", now + ad.get("effective_minutes").getAsLong() * 60_000);
                }
                list.add(ad);
            }
        }
        return list;
    }

    private void keep(String kind, JsonObject event) {
        event.addProperty("kind", kind);
        events.add(event.toString());
    }

    private void handleMedia(HttpExchange exchange) throws IOException {
        File file = new File(new File(DATA, "media"), new File(exchange.getRequestURI().getPath()).getName());
        if (!file.isFile()) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, file.getName().endsWith(".png") ? "image/png" : "video/mp4", Files.readAllBytes(file.toPath()));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String md5(String text) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
