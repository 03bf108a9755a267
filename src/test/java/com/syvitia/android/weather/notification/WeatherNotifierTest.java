package com.syvitia.android.weather.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.google.gson.Gson;
import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.android.weather.receiver.NotificationReceiver;
import com.syvitia.android.weather.ui.alarm.WeatherAlarmActivity;
import com.syvitia.android.weather.ui.main.model.WeatherAlarmEvent;
import com.syvitia.stubs.StandInServers;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** F4: the weather notifications. */
@RunWith(RobolectricTestRunner.class)
public class WeatherNotifierTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private static PlaceItem place(long id, String city, double lat, double lon) {
        PlaceItem place = new PlaceItem();
        place.id = id;
        place.city = place.nickname = city;
        place.geoPoint = new PlaceItem.GeoPoint();
        place.geoPoint.x = lat;
        place.geoPoint.y = lon;
        return place;
    }

    private String text(Notification notification, int id) {
        View view = notification.contentView.apply(app, new FrameLayout(app));
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void refreshedWeatherShowsTheOngoingNotificationUntilItIsClosed() throws Exception {
        StandInServers.start();
        try {
            PlaceItem london = place(101, "London", 51.5074, -0.1278);
            WeatherCore.getInstance().getPlaceModule().setCurrItem(london);
            ForecastManager.getInstance().refreshWeatherData(london.id, 51.5074, -0.1278, false);
            for (int i = 0; i < 500 && shadowOf(notifications).getNotification(999110) == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
        } finally {
            StandInServers.stop();
        }
        Notification ongoing = shadowOf(notifications).getNotification(999110);
        assertTrue((ongoing.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals("London", text(ongoing, R.id.city));
        assertTrue(text(ongoing, R.id.currTemp).endsWith("℃"));

        // its close button: gone, and the next refresh does not bring it back
        app.sendBroadcast(new Intent(app, NotificationReceiver.class).setAction("cancel_notification"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(notifications).getNotification(999110));
        WeatherNotifier.showCurrentWeatherNotification(app, WeatherCore.getInstance().getPlaceModule().getCurrItem());
        assertNull(shadowOf(notifications).getNotification(999110));
        assertFalse(ConfigMng.getNotificationStatus());
    }

    @Test
    public void rainAndWarningNoticesFollowTheForecast() {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long hour = System.currentTimeMillis() / 3600000 * 3600000;
        String json = "{\"currently\":{\"weather_code\":{\"value\":\"clear\"}},\"daily\":{\"list\":[{}]},\"hourly\":{\"list\":["
                + "{\"observation_time\":{\"value\":\"" + utc.format(new Date(hour)) + "\"},\"weather_code\":{\"value\":\"clear\"}},"
                + "{\"observation_time\":{\"value\":\"" + utc.format(new Date(hour + 3600000)) + "\"},\"weather_code\":{\"value\":\"rain_heavy\"}}]}}";
        ForecastRs forecast = new Gson().fromJson(json, ForecastRs.class);
        PlaceItem tokyo = place(107, "Tokyo", 35.6762, 139.6503);

        // heavy rain in the next hour: one notice a day for the place
        WeatherNotifier.notifyRainChanges(app, tokyo, forecast);
        Notification rain = shadowOf(notifications).getNotification(999115);
        assertEquals(app.getString(R.string.push_txt_heavy1), text(rain, R.id.tv_title));
        notifications.cancelAll();
        ConfigMng.setLastRainTime("35.6762,139.6503", 0);
        WeatherNotifier.notifyRainChanges(app, tokyo, forecast);
        assertNull(shadowOf(notifications).getNotification(999115));

        // warnings: the count, and a tap opens the place's warnings
        AlertHeadlinesInfo alerts = new Gson().fromJson("{\"list\":[{\"headline_text\":\"a\"},{\"headline_text\":\"b\"},{\"headline_text\":\"c\"}]}",
                AlertHeadlinesInfo.class);
        WeatherNotifier.showBadWeatherNotification(app, new WeatherAlarmEvent(0, alerts, 0, 35.6762, 139.6503), tokyo);
        Notification bad = shadowOf(notifications).getNotification(999116 + 35);
        assertEquals("3", text(bad, R.id.tv_num));
        Intent open = shadowOf(bad.contentIntent).getSavedIntent();
        assertEquals(WeatherAlarmActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Tokyo", open.getStringExtra("name"));
        assertNotNull(bad.contentIntent);
    }
}
