package com.syvitia.android.weather.ui.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.common.http.OkHttpClientProvider;
import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.adserver.AdServer;
import com.syvitia.stubs.tiles.TileServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.module.weather.WeatherModule;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/**
 * Runs the app as a user starts it under Robolectric: the stand-in servers on this machine, the
 * device at a place, the launcher's intent, and each screen the app starts next.
 */
public final class HomeRun {

    private HomeRun() {
    }

    /**
     * The app's settings and weather cache as on a new install: ConfigMng keeps the preferences of the first test's
     * application for the whole run.
     */
    public static void freshSettings() throws Exception {
        // the last test's answers still on their way land first, so none of them refills what is cleared
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> OkHttpClientProvider.getOkHttpClient().dispatcher().runningCallsCount() == 0);
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        Field preferences = PreferenceHelper.class.getDeclaredField("mPreferences");
        preferences.setAccessible(true);
        ((SharedPreferences) preferences.get(ConfigMng.getInstance())).edit().clear().commit();
        RuntimeEnvironment.getApplication().getSharedPreferences(WeatherModule.PREFERENCE_NAME, Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    public static void startServers() throws Exception {
        StandInServers.start();
        AdServer.start();
        TileServer.start();
    }

    /** The device is at lat, lon with location on and allowed. */
    public static void placeDevice(double lat, double lon) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(lm).simulateLocation(fix);
    }

    public static Intent launcherIntent() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), LoadingActivity.class.getName());
    }

    private static final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    /** Closes the screens next() opened, so they leave the event bus. */
    public static void closeAll() {
        for (ActivityController<? extends Activity> controller : opened) {
            controller.pause().stop().destroy();
        }
        opened.clear();
    }

    public static PlaceItem city(long id, String name, double lat, double lon) {
        PlaceItem place = new PlaceItem();
        place.id = id;
        place.city = name;
        place.geoPoint = new PlaceItem.GeoPoint();
        place.geoPoint.x = lat;
        place.geoPoint.y = lon;
        return place;
    }

    public static PlaceItem london() {
        return city(101, "London", 51.5074, -0.1278);
    }

    /** Home opened as the launcher opens it, with the current place's weather shown on the map. */
    public static MainHomeActivity openHome(PlaceItem place) throws Exception {
        startServers();
        WeatherCore.getInstance().getPlaceModule().setCurrItem(place);
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        opened.add(controller);
        MainHomeActivity home = controller.get();
        waitFor(() -> ((TextView) home.findViewById(R.id.placeTemp)).getText().length() > 0);
        return home;
    }

    /** Creates and shows the activity the app started last, or null when it started none. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            opened.add(controller);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's time run (main looper and server answers) until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 750 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }

    /** The texts of the dialogs on screen, each text on its own. */
    public static List<String> dialogTexts() {
        List<String> texts = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                for (String text : texts(dialog.getWindow().getDecorView()).split(" \\| ")) {
                    texts.add(text.replace(" |", "").trim());
                }
            }
        }
        return texts;
    }

    /** The texts the screen shows, in layout order. */
    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString().trim();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * Saves a picture of the screen: each shown view's background colour and text at its place
     * (Robolectric lays the views out but draws no pixels on every machine).
     */
    public static void screenshot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        BufferedImage image = new BufferedImage(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        paint(root, g, 0, 0);
        file.getParentFile().mkdirs();
        ImageIO.write(image, "png", file);
    }

    private static void paint(View view, Graphics2D g, int x, int y) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        x += view.getLeft();
        y += view.getTop();
        if (view.getBackground() instanceof ColorDrawable) {
            g.setColor(new Color(((ColorDrawable) view.getBackground()).getColor(), true));
            g.fillRect(x, y, view.getWidth(), view.getHeight());
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            Graphics2D clip = (Graphics2D) g.create(x, y, view.getWidth(), view.getHeight());
            clip.setColor(new Color(text.getCurrentTextColor(), true));
            clip.setFont(g.getFont().deriveFont(text.getTextSize()));
            clip.drawString(text.getText().toString(), text.getPaddingLeft(), view.getHeight() / 2 + (int) text.getTextSize() / 3);
            clip.dispose();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                paint(child, g, x - view.getScrollX(), y - view.getScrollY());
            }
        }
    }
}
