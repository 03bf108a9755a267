package com.syvitia.android.weather.ui.main.fragment;

import static com.syvitia.android.weather.ui.alarm.WeatherAlarmActivityTest.placeWithWarnings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.ad.Contrl;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.android.weather.ui.main.HomeRun;
import com.syvitia.android.weather.ui.weatherview.AlertDetailDialog;
import com.syvitia.android.weather.ui.weatherview.WeatherDetailListView;
import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.adserver.AdServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A19: the forecast detail sheet on the backend and ad-server stand-ins (run under the stubs lock). */
@RunWith(RobolectricTestRunner.class)
public class ForecastWeatherDetailFragmentTest {
    @After
    public void stopServers() {
        StandInServers.stop();
        AppHelper.rewardUnlocked = false;
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, 480, view.getMeasuredHeight());
    }

    @Test
    public void sheetShowsWeatherWarningsAndUnlocksDaysWithAReward() throws Exception {
        StandInServers.start();
        AdServer.start();
        HomeRun.waitFor(() -> Contrl.getAdConfig(RuntimeEnvironment.getApplication()) != null && IGGAds.getIGGAds().isInited());
        // a place with warnings, its forecast and warnings fetched as the map does for a tapped place
        double[] at = placeWithWarnings();
        ForecastManager.getInstance().refreshForecast(0, at[0], at[1]);
        ForecastManager.getInstance().checkWeatherAlarm(0, at[0], at[1]);
        HomeRun.waitFor(() -> WeatherCore.getInstance().getWeatherModule().getCurrWeatherLocal(at[0], at[1]) != null
                && WeatherCore.getInstance().getWeatherModule().getWeatherAlarmLocal(at[0], at[1]) != null);
        PlaceItem place = new PlaceItem();
        place.id = 1;
        place.city = place.nickname = "Here";
        place.geoPoint = new PlaceItem.GeoPoint();
        place.geoPoint.x = at[0];
        place.geoPoint.y = at[1];
        int warnings = WeatherCore.getInstance().getWeatherModule().getWeatherAlarmLocal(at[0], at[1]).list.size();

        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ForecastWeatherDetailFragment.placeItem = place;
        new ForecastWeatherDetailFragment().show(host.getSupportFragmentManager(), "bottomSheetDialog");
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertEquals("Here", ((TextView) sheet.findViewById(R.id.locName)).getText().toString());
        assertTrue(((TextView) sheet.findViewById(R.id.feelsLike)).getText().toString().startsWith("Feels like "));
        assertFalse(((TextView) sheet.findViewById(R.id.windDirectDesc)).getText().toString().isEmpty());
        RecyclerView warnList = sheet.findViewById(R.id.warnList);
        assertEquals(Math.min(2, warnings), warnList.getAdapter().getItemCount());
        // a free user sees the native ad and the remove-ads button beside it
        View adArea = sheet.findViewById(R.id.layout_ad_view);
        HomeRun.waitFor(() -> ((ViewGroup) adArea.findViewById(R.id.adView)).getChildCount() > 0);
        assertEquals(View.VISIBLE, adArea.findViewById(R.id.removeBtn).getVisibility());

        // the fifteen-day forecast comes in; a week of it is free, the rest waits for the rewarded ad
        WeatherDetailListView days = sheet.findViewById(R.id.wv_7daily_list);
        HomeRun.waitFor(() -> days.adapter.getItemCount() == 1 + 7);
        layout(days);
        days.findViewById(R.id.btnUnlock).performClick();
        HomeRun.waitFor(() -> AppHelper.rewardUnlocked && days.adapter.getItemCount() > 1 + 7);

        // an alert's full text comes from /alert/detail
        layout(warnList);
        warnList.getChildAt(0).performClick();
        AlertDetailDialog detail = (AlertDetailDialog) ShadowDialog.getLatestDialog();
        HomeRun.waitFor(() -> detail.detailView.getVisibility() == View.VISIBLE);

        // the star follows the place, then stops following it
        sheet.findViewById(R.id.icCollect).performClick();
        assertTrue(WeatherCore.getInstance().getPlaceModule().isContainItem(place));
        sheet.findViewById(R.id.icCollect).performClick();
        assertFalse(WeatherCore.getInstance().getPlaceModule().isContainItem(place));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.city_toast_unfavored), ShadowToast.getTextOfLatestToast());
    }
}
