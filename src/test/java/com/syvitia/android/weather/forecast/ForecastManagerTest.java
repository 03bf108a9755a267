package com.syvitia.android.weather.forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvitia.android.weather.ui.main.HomeRun;
import com.syvitia.android.weather.ui.main.model.WeatherAlarmEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDataResultEvent;
import com.syvitia.android.weather.ui.main.model.WeatherDetailAirInfoEvent;
import com.syvitia.android.weather.ui.main.model.WeatherMapCityWeatherInfoEvent;
import com.syvitia.android.weather.ui.main.model.WeatherUpdateEvent;
import com.syvitia.stubs.StandInServers;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.model.PayConfirmRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.weather.WeatherModule;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * B19: ForecastManager against the backend stand-in: the weather, its cache, the 15-hour and 15-day
 * forecasts, alerts, and the retries of a failed load.
 */
@RunWith(RobolectricTestRunner.class)
public class ForecastManagerTest {
    private final List<Object> events = new ArrayList<>();
    private final PlaceItem tokyo = HomeRun.city(107, "Tokyo", 35.6762, 139.6503);

    @Subscribe
    public void on(WeatherUpdateEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(WeatherDataResultEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(WeatherMapCityWeatherInfoEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(WeatherAlarmEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(WeatherDetailAirInfoEvent event) {
        events.add(event);
    }

    @Before
    public void setUp() throws Exception {
        HomeRun.freshSettings();
        StandInServers.start();
        WeatherCore.getInstance().getPlaceModule().setCurrItem(tokyo);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private <T> T last(Class<T> type) {
        for (int i = events.size() - 1; i >= 0; i--) {
            if (type.isInstance(events.get(i))) {
                return type.cast(events.get(i));
            }
        }
        return null;
    }

    @Test
    public void weatherIsFetchedCachedAndExtendedForPro() throws Exception {
        ForecastManager forecasts = ForecastManager.getInstance();
        WeatherModule weather = WeatherCore.getInstance().getWeatherModule();
        forecasts.refreshWeatherData(tokyo.id, 35.6762, 139.6503, false);
        HomeRun.waitFor(() -> last(WeatherMapCityWeatherInfoEvent.class) != null);
        ForecastRs fetched = weather.getForecast(35.6762, 139.6503);
        assertNotNull(weather.getCurrWeatherLocal(35.6762, 139.6503).temp);
        assertEquals(7, fetched.daily.list.size());
        assertTrue(last(WeatherDataResultEvent.class).isSuccess);
        // the fifteen-hour request chained on, for a free user without the 15 days
        assertEquals(120, last(WeatherMapCityWeatherInfoEvent.class).mForecastRs.fifteenDailyHour.list.size());

        // fresh for ten minutes: the cache is posted without a request
        events.clear();
        forecasts.refreshWeatherData(tokyo.id, 35.6762, 139.6503, false);
        assertEquals(0, last(WeatherUpdateEvent.class).status);
        assertEquals(7, last(WeatherUpdateEvent.class).forecastRs.daily.list.size());

        // a pro user gets the days after the cached seven from /weather/openDaily, once
        PayConfirmRs pro = new PayConfirmRs();
        pro.pro_expire = 1;
        pro.pro_expire_time = System.currentTimeMillis() / 1000 + 86400;
        WeatherCore.getInstance().getUserModule().saveWealthInfo(pro);
        for (int i = 0; i < 2; i++) {
            events.clear();
            forecasts.fetch15DayWeather(0, 35.6762, 139.6503, true);
            HomeRun.waitFor(() -> last(WeatherMapCityWeatherInfoEvent.class) != null);
            assertEquals(15, weather.getForecast(35.6762, 139.6503).daily.list.size());
        }

        forecasts.checkWeatherAlarmWithReminder(tokyo.id, 35.6762, 139.6503, false);
        HomeRun.waitFor(() -> last(WeatherAlarmEvent.class) != null);
        assertNotNull(weather.getWeatherAlarmLocal(35.6762, 139.6503));
    }

    // the air quality of a map city is fetched when missing, and not again while it is fresh
    @Test
    public void airQualityIsFetchedOnlyWhenMissingOrExpired() throws Exception {
        ForecastManager.getInstance().updateAirQualityInfo(tokyo.id, 35.6762, 139.6503);
        HomeRun.waitFor(() -> last(WeatherDetailAirInfoEvent.class) != null);
        events.clear();
        ForecastManager.getInstance().updateAirQualityInfo(tokyo.id, 35.6762, 139.6503);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(last(WeatherDetailAirInfoEvent.class));
    }

    @Test
    public void failedLoadIsRetriedThenReported() throws Exception {
        StandInServers.stop();
        ForecastManager.getInstance().refreshWeatherData(tokyo.id, 35.6762, 139.6503, false);
        HomeRun.waitFor(() -> last(WeatherUpdateEvent.class) != null);
        assertEquals(-1, last(WeatherUpdateEvent.class).status);
        assertEquals(3, ForecastManager.getInstance().weatherRetryCount);
        assertTrue(!last(WeatherDataResultEvent.class).isSuccess);
        assertNull(WeatherCore.getInstance().getWeatherModule().getForecast(35.6762, 139.6503));
    }
}
