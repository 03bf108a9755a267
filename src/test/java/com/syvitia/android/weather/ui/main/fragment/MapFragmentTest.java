package com.syvitia.android.weather.ui.main.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.syvitia.android.weather.pay.SubscribePageActivity;
import com.syvitia.android.weather.ui.feedback.FeedbackSettingActivity;
import com.syvitia.android.weather.ui.main.AppWidgetGuideActivity;
import com.syvitia.android.weather.ui.main.HomeRun;
import com.syvitia.android.weather.ui.main.MainHomeActivity;
import com.syvitia.android.weather.ui.main.locationdialog.LocationServiceDialog;
import com.syvitia.android.weather.ui.main.model.CityAddSuccessEvent;
import com.syvitia.android.weather.ui.main.model.CityCalculateToastHintEvent;
import com.syvitia.android.weather.ui.main.model.MapSetRefreshEvent;
import com.syvitia.android.weather.ui.main.model.RadarPlayMoudle;
import com.syvitia.android.weather.ui.search.SearchActivity;
import com.syvitia.android.weather.ui.setting.MapSettingActivity;
import com.syvitia.android.weather.ui.setting.SettingActivity;
import com.syvitia.android.weather.utils.MapSettings;
import com.syvitia.stubs.StandInServers;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

/**
 * The radar page (B jobs) as the home screen hosts it, on the Maps stand-in and the backend and tile stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {

    @Before
    public void newInstall() throws Exception {
        HomeRun.freshSettings();
    }

    @After
    public void close() {
        HomeRun.closeAll();
    }

    private static MapFragment openMap() throws Exception {
        MainHomeActivity home = HomeRun.openHome(HomeRun.london());
        MapFragment map = (MapFragment) home.getSupportFragmentManager().getFragments().get(0);
        HomeRun.waitFor(() -> map.googleMap != null);
        return map;
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(MapFragment map, String name) throws Exception {
        Field field = MapFragment.class.getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(map);
    }

    /** A user's tap on the map where the marker is: the camera is put on it, the tap goes to the centre. */
    private static void tapOn(MapFragment map, Marker marker) {
        // a second apart, so that two taps are not a double tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(marker.getPosition(), map.googleMap.getCameraPosition().zoom));
        View view = map.getChildFragmentManager().findFragmentById(R.id.map).getView();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String nextScreen() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    // the map opens on the current place, the radar frames come from /inventory/series with a tile overlay
    // each, and play/pause steps through them
    @Test
    public void radarFramesLoadAndPlay() throws Exception {
        MapFragment map = openMap();
        LatLng target = map.googleMap.getCameraPosition().target;
        assertEquals(51.5074, target.latitude, 0.01);
        assertEquals(8f, map.googleMap.getCameraPosition().zoom, 0.01);
        HomeRun.waitFor(() -> !map.radarFrames.isEmpty() && map.radarTimeText.getText().length() > 0);
        for (RadarPlayMoudle frame : map.radarFrames) {
            assertNotNull(frame.overlay);
        }
        int shown = map.playIndex;
        HomeRun.waitFor(() -> map.playIndex != shown);

        map.getView().findViewById(R.id.playIcon).performClick();
        if (!(boolean) field(map, "playing")) {
            map.getView().findViewById(R.id.playIcon).performClick();
        }
        map.getView().findViewById(R.id.playIcon).performClick();
        assertFalse(field(map, "playing"));
        shadowOf(Looper.getMainLooper()).idle();
        int paused = map.playIndex;
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(paused, map.playIndex);
    }

    // the lightning, wildfire and storm buttons switch their layers; a tapped marker opens its detail
    @Test
    public void layersShowTheirMarkersAndDetails() throws Exception {
        MapFragment map = openMap();
        map.getView().findViewById(R.id.lightning).performClick();
        assertTrue(MapSettings.isLightningOn());
        List<Marker> lightning = field(map, "lightningMarkers");
        HomeRun.waitFor(() -> !lightning.isEmpty());
        tapOn(map, lightning.get(0));
        assertEquals(View.VISIBLE, map.lightningDetailView.getVisibility());

        map.getView().findViewById(R.id.wildFire).performClick();
        assertTrue(MapSettings.isWildFireOn());
        assertFalse(MapSettings.isLightningOn());
        List<Marker> fires = field(map, "wildFireMarkers");
        HomeRun.waitFor(() -> fires.stream().anyMatch(Marker::isVisible));
        tapOn(map, fires.stream().filter(Marker::isVisible).findFirst().get());
        assertEquals(View.VISIBLE, map.wildFireDetailView.getVisibility());

        if (!map.hurricaneEnabled) {
            map.getView().findViewById(R.id.typhoon).performClick();
        }
        List<Marker> storm = field(map, "typhoonMarkers");
        HomeRun.waitFor(() -> !storm.isEmpty());
        tapOn(map, storm.get(0));
        assertEquals(View.VISIBLE, map.typhoonDetailView.getVisibility());
        map.moveToTyphoonCenter();
        assertNotEquals(51.5074, map.googleMap.getCameraPosition().target.latitude, 1);
    }

    // the warning, temperature and place layers as the settings screen turns them on
    @Test
    public void settingsBringWarningsTemperaturesAndPlaces() throws Exception {
        MapFragment map = openMap();
        for (String key : new String[]{"key_map_set_warn_sea", "key_map_set_warn_flood", "key_map_set_warn_tornado",
                "key_map_set_warn_heat", "key_map_set_warn_cold", "key_map_set_city_weather"}) {
            ConfigMng.getInstance().saveBooleanKey(key, true);
        }
        MapSettings.setSelectedBaseMap(3);
        EventBus.getDefault().post(new MapSetRefreshEvent());
        View mapView = map.getChildFragmentManager().findFragmentById(R.id.map).getView();
        assertEquals(0xFF2F3B33, ((ColorDrawable) mapView.getBackground()).getColor());
        HomeRun.waitFor(() -> {
            try {
                return ((android.util.SparseArray<?>) field(map, "tempMarkersByZoom")).size() > 0
                        && field(map, "floodPolygons") != null && field(map, "seaPolygons") != null;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });

        WeatherCore.getInstance().getPlaceModule().addPlaceOnly(HomeRun.city(107, "Tokyo", 35.6762, 139.6503));
        EventBus.getDefault().post(new CityAddSuccessEvent());
        List<Marker> places = field(map, "localMarkers");
        assertEquals(WeatherCore.getInstance().getPlaceModule().getPlaceCacheList().size(), places.size());
    }

    // a long press shows the point's place and weather; "locate me" makes the device's city current
    @Test
    public void longPressAndLocateMe() throws Exception {
        HomeRun.placeDevice(35.6762, 139.6503);
        MapFragment map = openMap();
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(40.7128, -74.006), 8));
        View mapView = map.getChildFragmentManager().findFragmentById(R.id.map).getView();
        long now = SystemClock.uptimeMillis();
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, mapView.getWidth() / 2f, mapView.getHeight() / 2f, 0));
        assertNotNull(map.cityMarker);
        HomeRun.waitFor(() -> map.bottomWeatherView.placeItem != null && "New York".equals(map.bottomWeatherView.placeItem.city));

        map.getView().findViewById(R.id.btnLocal).performClick();
        HomeRun.waitFor(() -> "Tokyo".equals(WeatherCore.getInstance().getPlaceModule().getCurrItem().city));
    }

    // the page's buttons open their screens; a free user gets the vip intro with a banner
    @Test
    public void buttonsAndAdsArea() throws Exception {
        MapFragment map = openMap();
        assertNotNull(map.vipIntroView);
        while (nextScreen() != null) {
            // what the page opened on its own
        }
        int[] buttons = {R.id.btnSet, R.id.lySearch, R.id.btnSearch, R.id.layerSet, R.id.appWidgetTopIconLayout, R.id.btnVip,
                R.id.map_prediction};
        Class<?>[] screens = {SettingActivity.class, SearchActivity.class, SearchActivity.class, MapSettingActivity.class,
                AppWidgetGuideActivity.class, SubscribePageActivity.class, SubscribePageActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            map.getView().findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), nextScreen());
        }
        map.getView().findViewById(R.id.btnRadarColorExpand).performClick();
        assertEquals(View.VISIBLE, map.radarColorParentLayout.getVisibility());
        // the bottom bar's rotating hint leads to the subscribe page
        RecyclerView bottom = map.getView().findViewById(R.id.bottom_recyclerView);
        HomeRun.waitFor(() -> bottom.getChildCount() > 0);
        bottom.getChildAt(0).performClick();
        assertEquals(SubscribePageActivity.class.getName(), nextScreen());
    }

    // the new user's guide steps on, and the rating card shows when the rating switch is open
    @Test
    public void guideStepsAndRatingCard() throws Exception {
        ConfigMng.setFirstStartTime(1);
        ConfigMng.getInstance().saveStringKey("key_score_switch_type", "open");
        MapFragment map = openMap();
        assertEquals(View.VISIBLE, map.getView().findViewById(R.id.scoreview).getVisibility());
        HomeRun.waitFor(() -> ConfigMng.getRadarGuideShowStep() >= 1);
        assertEquals(View.VISIBLE, map.coverLayout.getVisibility());
        map.coverLayout.performClick();
        assertEquals(2, ConfigMng.getRadarGuideShowStep());
        map.coverLayout.performClick();
        assertEquals(View.GONE, map.coverLayout.getVisibility());
    }

    // the add/remove hint comes and goes, and a weather load that fails leads to feedback
    @Test
    public void addHintAndFailedLoad() throws Exception {
        MapFragment map = openMap();
        EventBus.getDefault().post(new CityCalculateToastHintEvent(true));
        HomeRun.waitFor(() -> map.addSuccessHint.getVisibility() == View.VISIBLE);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        HomeRun.waitFor(() -> map.addSuccessHint.getVisibility() != View.VISIBLE);

        StandInServers.stop();
        PlaceItem far = HomeRun.city(110, "Moscow", 55.7558, 37.6173);
        WeatherCore.getInstance().getPlaceModule().setCurrItem(far);
        map.getPresenter().refreshCurrentPlace();
        HomeRun.waitFor(() -> HomeRun.dialogTexts().contains(map.getString(R.string.radar_txt_failed)));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm_ok).performClick();
        assertEquals(FeedbackSettingActivity.class.getName(), nextScreen());
    }

    // "locate me" with the location service off (after the guide): the dialog sends to the location settings, and home
    // comes back with "LocOpen" once the service is on
    @Test
    public void locationServiceOffOffersItsSettings() throws Exception {
        HomeRun.startServers();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLocationEnabled(false);
        ConfigMng.setRadarGuideShowStep(3);
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LocationServiceDialog).findFirst().get()
                .findViewById(R.id.btnOpen).performClick();
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(lm).setLocationEnabled(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("LocOpen", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        controller.pause().stop().destroy();
    }

    // The failed location: a device where the server knows no city is sent to the search, with a toast
    @Test
    public void unknownPlaceSendsToTheSearch() throws Exception {
        HomeRun.startServers();
        HomeRun.placeDevice(0, -150);
        ActivityController<MainHomeActivity> controller = Robolectric.buildActivity(MainHomeActivity.class).setup();
        MainHomeActivity home = controller.get();
        // the fix the map asked for comes
        HomeRun.placeDevice(0, -150);
        HomeRun.waitFor(() -> home.getString(R.string.we_toast_location_failed).equals(ShadowToast.getTextOfLatestToast()));
        String screen;
        do {
            screen = nextScreen();
        } while (screen != null && !screen.equals(SearchActivity.class.getName()));
        assertEquals(SearchActivity.class.getName(), screen);
        controller.pause().stop().destroy();
    }
}
