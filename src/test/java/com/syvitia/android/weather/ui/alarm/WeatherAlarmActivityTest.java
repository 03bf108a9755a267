package com.syvitia.android.weather.ui.alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.main.HomeRun;
import com.syvitia.android.weather.ui.weatherview.AlertDetailDialog;
import com.syvitia.stubs.StandInServers;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The warnings screen that the detail sheet and the warning notification open, on the backend stand-in (stubs lock). */
@RunWith(RobolectricTestRunner.class)
public class WeatherAlarmActivityTest {
    // stand-in cities where warnings are likely: Mawsynram (rain), Moscow (cold), Miami and Hong Kong (storms)
    private static final double[][] PLACES = {{25.2975, 91.5826}, {55.7558, 37.6173}, {25.7617, -80.1918}, {22.3193, 114.1694}};

    @Before
    public void startServers() throws Exception {
        StandInServers.start();
    }

    @After
    public void stopServers() {
        StandInServers.stop();
    }

    /** The warnings at a place, as /alert/headlines gives them. */
    public static AlertHeadlinesInfo alertsAt(double[] place) throws InterruptedException {
        AlertHeadlinesInfo[] found = new AlertHeadlinesInfo[1];
        WeatherCore.getInstance().getWeatherModule().getWeatherAlertHeadlines(0, place[0], place[1], new HttpApiCallBack<AlertHeadlinesInfo>(null) {
            @Override
            public void onResult(int errCode, String msg, AlertHeadlinesInfo info) {
                found[0] = info;
            }
        });
        HomeRun.waitFor(() -> found[0] != null);
        return found[0];
    }

    /** The lat, lon of a stand-in city with weather warnings now. */
    public static double[] placeWithWarnings() throws InterruptedException {
        for (double[] place : PLACES) {
            if (!alertsAt(place).list.isEmpty()) {
                return place;
            }
        }
        throw new AssertionError("no stand-in city has warnings now");
    }

    private static WeatherAlarmActivity open(double lat, double lon, String action) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherAlarmActivity.class)
                .putExtra("lat", lat).putExtra("lon", lon).putExtra("name", "Here").putExtra("action", action);
        return Robolectric.buildActivity(WeatherAlarmActivity.class, intent).setup().get();
    }

    @Test
    public void warningsAreListedAndTheNotifiedOneOpensWithItsDetail() throws Exception {
        double[] place = placeWithWarnings();
        AlertHeadlinesInfo alerts = alertsAt(place);
        // the notification of a single warning names its key
        WeatherAlarmActivity screen = open(place[0], place[1], alerts.list.get(0).detail_key);
        RecyclerView list = screen.findViewById(R.id.alarmList);
        HomeRun.waitFor(() -> list.getAdapter().getItemCount() == alerts.list.size());
        assertEquals("Here", ((TextView) screen.findViewById(R.id.alarmPlace)).getText().toString());

        AlertDetailDialog detail = (AlertDetailDialog) ShadowDialog.getLatestDialog();
        assertEquals(alerts.list.get(0).headline_text, detail.titleText.getText().toString());
        HomeRun.waitFor(() -> detail.detailView.getVisibility() == View.VISIBLE);
        assertFalse(((TextView) detail.findViewById(R.id.alertDesc)).getText().toString().isEmpty());
    }

    @Test
    public void aPlaceAtSeaHasNoWarnings() throws Exception {
        WeatherAlarmActivity screen = open(0, -140, null);
        View empty = screen.findViewById(R.id.alarmEmpty);
        HomeRun.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.alarmList)).getAdapter().getItemCount());
    }
}
