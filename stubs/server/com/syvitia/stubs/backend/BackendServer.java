// Stand-in for the app's backend (RestService, the feedback file upload of GcsUploader and the map's temperature
// tiles): every path the app calls, answered in the {"code", "msg", "data"} envelope from the request, the data files
// in stubs/server/data and what it keeps in memory (accounts, feedback, files). Listens on 127.0.0.1 only.
package com.syvitia.stubs.backend;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.syvitia.stubs.JsonServer;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static com.syvitia.stubs.backend.Accounts.ApiError;
import static com.syvitia.stubs.backend.Accounts.BAD_PARAMS;

public final class BackendServer extends JsonServer {
    static final int NOT_FOUND = 4004, PURCHASE_NOT_VERIFIED = 3001;
    /** How far a place may be from the nearest city for location and warning replies, km. */
    private static final double NEAR_KM = 500;

    private static BackendServer instance;

    private final List<City> cities = City.load(dataFile("cities.json"));
    private final Catalog catalog = Catalog.load(dataFile("catalog.json"));
    private final Accounts accounts = new Accounts();
    private final Map<String, Route> routes = new HashMap<>();

    private interface Route {
        Object answer(Request r) throws Exception;
    }

    /** Starts the backend on the port with fresh state (no accounts, feedback or files), stopping a running one. */
    public static synchronized void start(int port) throws IOException {
        stop();
        BackendServer server = new BackendServer();
        server.listen(port);
        instance = server;
    }

    public static synchronized void stop() {
        if (instance != null) {
            instance.close();
            instance = null;
        }
    }

    /** For tests: the last code /user/sendCode mailed to the address, or null. */
    public static synchronized String lastVerificationCode(String email) {
        return instance.accounts.lastCode(email);
    }

    /** For tests: the feedback /user/feedback took, oldest first (content, email, attach, images, deviceid). */
    public static synchronized List<Map<String, String>> feedbacks() {
        return instance.accounts.feedbacks();
    }

    private BackendServer() throws IOException {
        routes.put("/sys/version", this::version);
        routes.put("/enter/init", r -> {
            Accounts.User user = accounts.session(r.header("token"));
            Map<String, Object> init = map("server_time", now(), "device_id", r.header("deviceid"),
                    "is_new", accounts.addDevice(String.valueOf(r.header("deviceid"))), "user_id", user == null ? 0 : user.id);
            init.putAll(catalog.init);
            return init;
        });
        routes.put("/user/register", r -> accounts.register(r.param("email"), r.param("password")));
        routes.put("/user/login", r -> accounts.login(r.param("email"), r.param("password")));
        routes.put("/user/thirdLogin", r -> {
            if (!signedIn(r.param("type"), r.param("account_id"), r.param("access_token"))) {
                throw new ApiError(Accounts.NO_ACCOUNT, "the sign-in provider gave no such token");
            }
            return accounts.thirdLogin(r.param("type"), r.param("account_id"), r.param("access_token"));
        });
        routes.put("/user/logout", r -> {
            accounts.logout(r.header("token"));
            return map();
        });
        routes.put("/user/sendCode", r -> {
            accounts.sendCode(r.param("email"));
            return map("email", r.param("email"), "expire_in", 600);
        });
        routes.put("/user/resetPassword", r -> {
            accounts.resetPassword(r.param("email"), r.param("password"), r.param("code"));
            return map();
        });
        routes.put("/user/fcmToken", r -> {
            accounts.setFcmToken(String.valueOf(r.header("deviceid")), r.param("token"));
            return map();
        });
        routes.put("/user/feedback", this::feedback);
        routes.put("/user/city/list", r -> map("list", userCities(accounts.signedIn(r.header("token")))));
        routes.put("/user/city/submit", r -> {
            Accounts.User user = accounts.signedIn(r.header("token"));
            City city = cityById(r);
            synchronized (accounts) {
                user.cities.add(city.id);
            }
            return map("id", city.id, "list", userCities(user));
        });
        routes.put("/user/city/delete", r -> {
            Accounts.User user = accounts.signedIn(r.header("token"));
            synchronized (accounts) {
                user.cities.remove((long) r.number("id", 0));
            }
            return map();
        });

        routes.put("/v1/weather/data", r -> {
            City c = city(r);
            return map("id", c.id, "realtime", Weather.realtime(c, now()), "hourly", Weather.hourly(c, now(), 72, Weather.HOUR),
                    "daily", Weather.daily(c, now(), 7));
        });
        routes.put("/weather/realtime", r -> Weather.realtime(cityById(r), now()));
        routes.put("/weather/hourly", r -> map("list", Weather.hourly(cityById(r), now(), 72, Weather.HOUR)));
        routes.put("/weather/daily", r -> map("list", Weather.daily(cityById(r), now(), 7)));
        routes.put("/weather/fifteenHourly", r -> map("hourly", Weather.hourly(city(r), now(), 15 * 8, 3 * Weather.HOUR)));
        routes.put("/weather/openDaily", r -> map("list", Weather.openDaily(city(r), now(), 15)));
        routes.put("/weather/climacell", r -> history(r, city(r)));
        routes.put("/weather/station", r -> history(r, cityById(r)));
        routes.put("/alert/headlines", r -> {
            City c = nearby(r);
            List<Object> list = new ArrayList<>();
            for (Alerts.Alert a : c == null ? new ArrayList<Alerts.Alert>() : Alerts.of(c, storm(), now())) {
                list.add(a.headline());
            }
            return map("list", list);
        });
        routes.put("/alert/detail", this::alertDetail);
        routes.put("/index/info", r -> {
            Map<String, Object> info = LifeIndexes.info(city(r), r.param("type"), now());
            if (info == null) {
                throw new ApiError(BAD_PARAMS, "unknown index type " + r.param("type"));
            }
            return map("info", info);
        });

        routes.put("/location/oneself", r -> {
            City c = nearby(r);
            return map("list", c == null ? new ArrayList<>() : Collections.singletonList(c.detail()));
        });
        routes.put("/location/recommendList", r -> {
            List<Object> list = new ArrayList<>();
            for (City c : r.params.containsKey("lat") ? City.byDistance(cities, r.number("lat", 0), r.number("lon", 0)) : cities) {
                list.add(c.detail());
            }
            return map("list", list.subList(0, Math.min(10, list.size())));
        });
        routes.put("/v1/location/search", this::search);

        routes.put("/inventory/series", r -> {
            Map<String, Object> series = MapLayers.inventory(r.param("type"), now(), catalog.radarTileKey);
            if (series == null) {
                throw new ApiError(BAD_PARAMS, "unknown layer type " + r.param("type"));
            }
            return series;
        });
        routes.put("/inventory/seriesAll", r -> {
            Map<String, Object> all = map();
            for (String type : new String[]{"twcRadarMosaic", "sat", "satrad", "radarFcst", "tempHourlyFcst"}) {
                all.put(type, MapLayers.inventory(type, now(), catalog.radarTileKey));
            }
            return all;
        });
        routes.put("/typhoon/info", r -> {
            Storm storm = storm();
            return features(storm.within(tile(r), now()) ? storm.features(now()) : new ArrayList<>());
        });
        routes.put("/lightning/info", r -> features(MapLayers.lightning(cities, tile(r), now())));
        routes.put("/wildfire/get/info", r -> features(MapLayers.wildfires(cities, tile(r), now())));
        for (String type : new String[]{"flood", "tornado", "tropic", "winter", "sea", "other"}) {
            routes.put("/observe/" + type + "/info", r -> features(MapLayers.warnings(cities, storm(), type, tile(r), now())));
        }
        routes.put("/current/info", r -> features(MapLayers.temperatures(cities, tile(r), now())));
        routes.put("/temp/info", r -> features(MapLayers.temperatures(cities, tile(r), now())));

        routes.put("/cloud/map", r -> cloudMap(r, (long) r.number("timestamp", now())));
        routes.put("/cloud/v1/map", r -> cloudMap(r, now()));
        routes.put("/cloud/image", r -> cloudImage((long) r.number("ts", now())));
        routes.put("/cloud/token", r -> map("access_token", accounts.uploadToken(3600 * 1000), "expires_in", 3600));
        routes.put("/cloud/upload", r -> {
            String auth = String.valueOf(r.header("Authorization"));
            String name = r.param("name").isEmpty() ? "upload.bin" : r.param("name").replaceAll("[^A-Za-z0-9._-]", "_");
            String key = accounts.storeFile(auth.replaceFirst("^Bearer ", ""), name, r.body);
            return map("url", r.origin() + "/cloud/file/" + key, "size", r.body.length);
        });

        routes.put("/sys/popupAd", r -> accounts.takePopup(String.valueOf(r.header("deviceid")),
                Instant.ofEpochSecond(now()).atZone(ZoneOffset.UTC).toLocalDate().toString()) ? catalog.popupAd : map());
        routes.put("/sys/banner", r -> map("list", catalog.banners));
        routes.put("/question/list", r -> map("list", catalog.questions));
        routes.put("/widget/list", r -> {
            int limit = (int) r.number("limit", 10), page = (int) r.number("start", 0);
            List<Map<String, Object>> styles = catalog.widgetStyles;
            int from = Math.min(styles.size(), Math.max(0, page * limit));
            return map("list", styles.subList(from, Math.min(styles.size(), from + Math.max(0, limit))), "total", styles.size());
        });
        routes.put("/widget/recommend", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> w : catalog.widgetResources) {
                if (Boolean.TRUE.equals(w.get("recommend"))) {
                    list.add(map("widget_id", w.get("widget_id"), "name", w.get("name"), "is_pro", w.get("is_pro")));
                }
            }
            return map("list", list);
        });
        routes.put("/widget/resource", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> w : catalog.widgetResources) {
                list.add(map("widget_id", w.get("widget_id"), "name", w.get("name"), "is_pro", w.get("is_pro")));
            }
            return map("list", list);
        });
        routes.put("/ad/count", r -> map("count", catalog.adCountLimit));
        routes.put("/pay/item", r -> {
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> item : catalog.payItems) {
                Map<String, Object> copy = new LinkedHashMap<>(item);
                double months = Math.max(1, ((Number) item.get("month_type")).doubleValue());
                copy.put("one_month_price", Math.round(((Number) item.get("after_price")).doubleValue() / months * 100) / 100.0);
                list.add(copy);
            }
            return map("list", list);
        });
        routes.put("/pay/check", this::payCheck);
    }

    @Override
    protected Reply answer(Request r) {
        Route route = routes.get(r.path);
        try {
            if (route == null && r.path.startsWith("/cloud/file/")) {
                byte[] data = accounts.file(r.path.substring("/cloud/file/".length()));
                if (data != null) {
                    return Reply.bytes("application/octet-stream", data);
                }
            }
            if (route == null) {
                return Reply.json(404, map("code", 404, "msg", "no such path " + r.path));
            }
            Object data = route.answer(r);
            return data instanceof Reply ? (Reply) data : Reply.json(200, map("code", 0, "msg", "success", "data", data));
        } catch (ApiError e) {
            return Reply.json(200, map("code", e.code, "msg", e.getMessage()));
        } catch (Exception e) {
            return Reply.json(500, map("code", 500, "msg", String.valueOf(e)));
        }
    }

    private Object version(Request r) {
        int installed;
        try {
            installed = Integer.parseInt(String.valueOf(r.header("version")));
        } catch (NumberFormatException e) {
            installed = 0;
        }
        Map<String, Object> v = catalog.version;
        if (installed >= ((Number) v.get("versionCode")).intValue()) {
            return map();
        }
        return map("info", map("content", v.get("content"), "force_update", v.get("force_update"), "version_under", v.get("version_under")));
    }

    private Object feedback(Request r) {
        if (r.param("content").isEmpty()) {
            throw new ApiError(BAD_PARAMS, "content is missing");
        }
        Map<String, String> feedback = new HashMap<>();
        for (String key : new String[]{"content", "email", "attach", "images"}) {
            feedback.put(key, r.param(key));
        }
        feedback.put("deviceid", String.valueOf(r.header("deviceid")));
        return map("id", accounts.addFeedback(feedback));
    }

    private Object search(Request r) {
        String keyword = r.param("keyword");
        int limit = (int) r.number("limit", 12), page = (int) r.number("start", 0);
        if (keyword.isEmpty() || limit <= 0 || page < 0) {
            throw new ApiError(BAD_PARAMS, "keyword, start and limit are needed");
        }
        List<Object> found = new ArrayList<>();
        for (City c : cities) {
            if (c.matches(keyword)) {
                found.add(c.detail());
            }
        }
        int from = Math.min(found.size(), page * limit);
        return map("list", found.subList(from, Math.min(found.size(), from + limit)), "total", found.size());
    }

    private Object history(Request r, City c) {
        long start = seconds(r.number("start_time", now() - 24 * Weather.HOUR));
        long end = Math.min(seconds(r.number("end_time", now())), start + 15 * 24 * Weather.HOUR);
        int count = (int) Math.max(0, (end - Weather.hourStart(start)) / Weather.HOUR);
        return map("list", Weather.hourly(c, start, count, Weather.HOUR));
    }

    private Object alertDetail(Request r) {
        String key = r.param("alert_id");
        City c = cityById(Long.parseLong(key.contains("_") ? key.substring(0, key.indexOf('_')) : "0"));
        for (Alerts.Alert a : c == null ? new ArrayList<Alerts.Alert>() : Alerts.of(c, storm(), now())) {
            if (a.key.equals(key)) {
                return a.detail(now());
            }
        }
        throw new ApiError(NOT_FOUND, "no such alert, or it has ended");
    }

    /** Verifies a purchase the billing stand-in made; answers what it gives (UserWealthInfo, times in seconds). */
    private Object payCheck(Request r) throws Exception {
        String token = r.param("purchase_token"), itemId = r.param("item_id");
        Map<String, Object> item = null;
        for (Map<String, Object> i : catalog.payItems) {
            item = i.get("item_id").equals(itemId) ? i : item;
        }
        if (token.isEmpty() || item == null) {
            throw new ApiError(BAD_PARAMS, "purchase_token and a known item_id are needed");
        }
        if (!purchased(token, itemId)) {
            throw new ApiError(PURCHASE_NOT_VERIFIED, "purchase not verified");
        }
        long months = ((Number) item.get("month_type")).longValue();
        if (((Number) item.get("power_type")).intValue() == 1 && months == 0) {
            return map("order_status", 0, "item_id", itemId, "ad_expire", 2, "ad_expire_time", 0, "pro_expire", 0, "pro_expire_time", 0);
        }
        long expiry = now() + months * 30 * 24 * Weather.HOUR;
        return map("order_status", 0, "item_id", itemId, "ad_expire", 1, "ad_expire_time", expiry, "pro_expire", 1, "pro_expire_time", expiry);
    }

    /**
     * True when the billing stand-in (stubs/sdk BillingClient) owns a purchase of the item with this token, which only
     * a test's approveNextPurchase leads to. The stand-in keeps what the user owns in the app's preferences
     * "billing_owned_purchases", as purchase JSON by sku type.
     */
    /**
     * True when the sign-in stand-in of the provider (type 2 Facebook, 3 Google) gave this account and token, which
     * only an account a test or the start command set leads to.
     */
    private static boolean signedIn(String type, String accountId, String token) {
        if ("2".equals(type)) {
            AccessToken current = AccessToken.getCurrentAccessToken();
            return current != null && current.getUserId().equals(accountId) && current.getToken().equals(token);
        }
        GoogleSignInAccount last = GoogleSignIn.getLastSignedInAccount(RuntimeEnvironment.getApplication());
        return "3".equals(type) && last != null && last.getId().equals(accountId) && last.getIdToken().equals(token);
    }

    private static boolean purchased(String token, String itemId) throws Exception {
        SharedPreferences owned = RuntimeEnvironment.getApplication().getSharedPreferences("billing_owned_purchases", Context.MODE_PRIVATE);
        for (String type : new String[]{BillingClient.SkuType.INAPP, BillingClient.SkuType.SUBS}) {
            for (String json : owned.getStringSet(type, Collections.emptySet())) {
                Purchase purchase = new Purchase(json, "");
                if (purchase.getPurchaseToken().equals(token) && purchase.getSkus().contains(itemId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private Object cloudMap(Request r, long time) {
        long ts = Math.floorDiv(seconds(time), 600) * 600;
        return map("timestamp", ts, "url", r.origin() + "/cloud/image?ts=" + ts);
    }

    /** A world cloud picture (equirectangular, 2 px a degree) of the time: white where it is cloudy. */
    private Reply cloudImage(long time) throws IOException {
        BufferedImage image = new BufferedImage(720, 360, BufferedImage.TYPE_INT_ARGB);
        double hours = seconds(time) / (double) Weather.HOUR;
        for (int y = 0; y < 360; y++) {
            for (int x = 0; x < 720; x++) {
                long cell = (y / 20) * 100L + x / 20;
                double cloud = Weather.smooth(cell, 30, hours, 6);
                int alpha = (int) (255 * Math.max(0, cloud - 0.4) / 0.6);
                image.setRGB(x, y, alpha << 24 | 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return Reply.bytes("image/png", out.toByteArray());
    }

    private List<Object> userCities(Accounts.User user) {
        List<Object> list = new ArrayList<>();
        synchronized (accounts) {
            for (long id : user.cities) {
                list.add(cityById(id).detail());
            }
        }
        return list;
    }

    /** The city of the request's id, else the one nearest to its lat and lon (weather is given anywhere). */
    private City city(Request r) {
        City c = cityById((long) r.number("id", 0));
        if (c != null) {
            return c;
        }
        if (!r.params.containsKey("lat") || !r.params.containsKey("lon")) {
            throw new ApiError(NOT_FOUND, "unknown city and no lat, lon");
        }
        return City.byDistance(cities, r.number("lat", 0), r.number("lon", 0)).get(0);
    }

    private City cityById(Request r) {
        City c = cityById((long) r.number("id", 0));
        if (c == null) {
            throw new ApiError(NOT_FOUND, "unknown city " + r.param("id"));
        }
        return c;
    }

    private City cityById(long id) {
        for (City c : cities) {
            if (c.id == id) {
                return c;
            }
        }
        return null;
    }

    /** The city nearest to the request's lat, lon when it is within NEAR_KM, else (e.g. at sea) null. */
    private City nearby(Request r) {
        double lat = r.number("lat", Double.NaN), lon = r.number("lon", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return cityById((long) r.number("id", 0));
        }
        City c = City.byDistance(cities, lat, lon).get(0);
        return c.distanceTo(lat, lon) <= NEAR_KM ? c : null;
    }

    private static double[] tile(Request r) {
        return City.tile((int) r.number("x", 0), (int) r.number("y", 0), (int) r.number("lod", 1));
    }

    private static Map<String, Object> features(List<Map<String, Object>> features) {
        return map("type", "FeatureCollection", "features", features);
    }

    private Storm storm() {
        return new Storm(catalog, now());
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Seconds from a time given in seconds or milliseconds. */
    private static long seconds(double time) {
        return (long) (time > 1e11 ? time / 1000 : time);
    }
}
