package com.syvitia.android.weather.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.google.android.gms.ads.AdView;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ui.main.HomeRun;
import com.syvitia.android.weather.ui.main.MainHomeActivity;
import com.syvitia.android.weather.ui.main.locationdialog.LocationServiceDialog;
import com.syvitia.android.weather.ui.place.PlaceSelectEvent;
import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.adserver.AdServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** C1 to C3: the search screen on the backend and ad-server stand-ins (run under the stubs lock). */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<PlaceSelectEvent> picked = new ArrayList<>();

    @Subscribe
    public void onPicked(PlaceSelectEvent event) {
        picked.add(event);
    }

    @Before
    public void startServers() throws Exception {
        StandInServers.start();
    }

    @After
    public void stopServers() {
        StandInServers.stop();
        AppHelper.adsEnabled = true;
    }

    private static void type(SearchActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_search)).setText(text);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
    }

    private static RecyclerView.Adapter<?> results(SearchActivity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter();
    }

    private static void clickRow(SearchActivity activity, int list) {
        RecyclerView view = activity.findViewById(list);
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
        view.getChildAt(0).performClick();
    }

    @Test
    public void typedCityIsFoundAndShownOnTheMap() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // two latin letters are not searched; one CJK character is
        type(activity, "Sa");
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, results(activity, R.id.cityResultList).getItemCount());
        type(activity, "東");
        HomeRun.waitFor(() -> results(activity, R.id.cityResultList).getItemCount() == 1);
        // no city: the empty view says so
        type(activity, "Atlantis");
        HomeRun.waitFor(() -> activity.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, results(activity, R.id.cityResultList).getItemCount());

        type(activity, "San");
        HomeRun.waitFor(() -> results(activity, R.id.cityResultList).getItemCount() == 3);
        EventBus.getDefault().register(this);
        clickRow(activity, R.id.cityResultList);
        EventBus.getDefault().unregister(this);
        assertEquals("San Francisco", picked.get(0).placeItem.city);
        assertEquals(37.7749, picked.get(0).lat, 1e-6);
        assertEquals(MainHomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static void locate(LocationManager locations, double lat, double lon) {
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lon);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
    }

    @Test
    public void locatedCityBecomesTheCurrentPlace() throws Exception {
        // without the permission the user is asked first
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        activity.findViewById(R.id.fl_location).performClick();
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.confirm_content);
        assertEquals(app.getString(R.string.we_txt_open_location), content.getText().toString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        activity.findViewById(R.id.btnLocate).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LocationServiceDialog);

        // no city where the device is (at sea): the empty view and the way back to searching
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        locate(locations, 0, -140);
        activity.findViewById(R.id.locationIntroLayout).performClick();
        HomeRun.waitFor(() -> activity.findViewById(R.id.location_empty_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.locResultRetry).getVisibility());

        locate(locations, 35.68, 139.65);
        activity.findViewById(R.id.locationIntroLayout).performClick();
        HomeRun.waitFor(() -> results(activity, R.id.locationCityResultList).getItemCount() == 1);
        clickRow(activity, R.id.locationCityResultList);
        PlaceItem current = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        assertEquals("Tokyo", current.city);
        assertTrue(current.isLocSelect);
        assertNotNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchShowsTheFrontAdAndABanner() throws Exception {
        AdServer.start();
        HomeRun.waitFor(() -> Contrl.getAdConfig(app) != null && IGGAds.getIGGAds().isInited());
        // the front interstitial shows once loaded when the ad setting says "2"
        ConfigMng.setAdRadarPopType("2");
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup adView = activity.findViewById(R.id.adView);
        HomeRun.waitFor(() -> adView.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, adView.getVisibility());
        assertFalse(AppHelper.adsEnabled);
    }
}
