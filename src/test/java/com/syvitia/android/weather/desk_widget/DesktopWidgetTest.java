package com.syvitia.android.weather.desk_widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.provider.NormalWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.PictureProvider;
import com.syvitia.android.weather.desk_widget.provider.RolexProvider;
import com.syvitia.android.weather.desk_widget.provider.WatchProvider;
import com.syvitia.android.weather.ui.main.MainHomeActivity;
import com.syvitia.android.weather.utils.LunarUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.stubs.StandInServers;
import com.syvitia.weather.core.CoreTestSupport;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.ForecastDailyInfo;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.WeatherDataRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

/** F1 and F3: the widgets fill from the cached weather of the backend stand-in; the builders' rules. */
@RunWith(RobolectricTestRunner.class)
public class DesktopWidgetTest {
    static final long LONDON = 101;
    static final double LAT = 51.5074, LON = -0.1278;

    private final Application app = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        widgets = shadowOf(AppWidgetManager.getInstance(app));
        ConfigMng.setTempUnit(1);
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    /** London as the current place, with the weather the stand-in gives it (fetched, cached as the app does). */
    public static WeatherDataRs cacheLondonWeather() {
        PlaceItem place = new PlaceItem();
        place.id = LONDON;
        place.city = "London";
        place.nickname = "Home";
        place.geoPoint = new PlaceItem.GeoPoint();
        place.geoPoint.x = LAT;
        place.geoPoint.y = LON;
        WeatherCore.getInstance().getPlaceModule().setCurrItem(place);
        WeatherDataRs[] data = new WeatherDataRs[1];
        WeatherCore.getInstance().getWeatherModule().getWeatherData(LONDON, LAT, LON, new HttpApiCallBack<WeatherDataRs>(null) {
            @Override
            public void onResult(int errCode, String msg, WeatherDataRs rs) {
                data[0] = rs;
            }
        });
        CoreTestSupport.await(() -> data[0] != null);
        cache(data[0]);
        return data[0];
    }

    static void cache(WeatherDataRs rs) {
        ForecastRs forecast = new ForecastRs();
        forecast.hourly = new ForecastHourlyInfo();
        forecast.hourly.list = rs.hourly;
        forecast.daily = new ForecastDailyInfo();
        forecast.daily.list = rs.daily;
        WeatherCore.getInstance().getWeatherModule().saveCurrWeather(rs.id, LAT, LON, rs.realtime);
        WeatherCore.getInstance().getWeatherModule().saveForecast(rs.id, LAT, LON, forecast);
    }

    private String text(int widgetId, int viewId) {
        return ((TextView) widgets.getViewFor(widgetId).findViewById(viewId)).getText().toString();
    }

    @Test
    public void providersFillFromTheCachedWeatherOnEachUpdate() {
        WeatherDataRs weather = cacheLondonWeather();
        int id = widgets.createWidget(NormalWidgetProvider.class, R.layout.view_weather_normal_widget);
        assertEquals(WeatherUtils.getTempWithUnit(weather.realtime.temp.value), text(id, R.id.temp));
        assertEquals("London", text(id, R.id.locName));

        // the app's own updates name the provider under "name" (with its action) and "className" (without)
        weather.realtime.temp.value = 3.0;
        cache(weather);
        WidgetConfigManager.sendUpdateToAllProviders();
        ShadowLooper.idleMainLooper();
        assertEquals("3℃", text(id, R.id.temp));
        weather.realtime.temp.value = 4.0;
        cache(weather);
        WidgetConfigManager.sendUpdateBroadcast(NormalWidgetProvider.class);
        ShadowLooper.idleMainLooper();
        assertEquals("4℃", text(id, R.id.temp));
    }

    @Test
    public void refreshTapFetchesTheWeatherAndBodyTapOpensTheApp() {
        WeatherDataRs weather = cacheLondonWeather();
        double fresh = weather.realtime.temp.value;
        weather.realtime.temp.value = 99.0;
        cache(weather);
        int id = widgets.createWidget(NormalWidgetProvider.class, R.layout.view_weather_normal_widget);
        assertEquals("99℃", text(id, R.id.temp));

        widgets.getViewFor(id).findViewById(R.id.fl_refresh).performClick();
        CoreTestSupport.await(() -> !text(id, R.id.temp).equals("99℃"));
        assertEquals(WeatherUtils.getTempWithUnit(fresh), text(id, R.id.temp));
        assertEquals(fresh, WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal().temp.value, 0.01);
        // since Android 8 an implicit broadcast reaches no manifest receiver: the tap names the app
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if ("widget_refresh_action".equals(sent.getAction())) {
                assertEquals(app.getPackageName(), sent.getPackage());
            }
        }

        widgets.getViewFor(id).findViewById(R.id.rootView).performClick();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainHomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("enter_app_from_widget", started.getStringExtra("enter_app_from_type"));
    }

    @Test
    public void layoutFollowsScreenAndLauncher() {
        cacheLondonWeather();
        RuntimeEnvironment.setQualifiers("w360dp-h2400dp-mdpi");
        ShadowBuild.setBrand("xiaomi");
        assertEquals(R.layout.view_rolex_widget_big, DesktopWidgetUtil.getRolexRemoteViews(app, 1).getLayoutId());
        ShadowBuild.setBrand("oppo");
        assertEquals(R.layout.view_rolex_widget_small, DesktopWidgetUtil.getRolexRemoteViews(app, 1).getLayoutId());
        assertEquals(R.layout.view_picture_widget_2k, DesktopWidgetUtil.getPictureRemoteViews(app, 1).getLayoutId());
        ShadowBuild.setBrand("google");
        assertEquals(R.layout.view_rolex_widget, DesktopWidgetUtil.getRolexRemoteViews(app, 1).getLayoutId());
        RuntimeEnvironment.setQualifiers("w360dp-h1920dp-mdpi");
        assertEquals(R.layout.view_picture_widget, DesktopWidgetUtil.getPictureRemoteViews(app, 1).getLayoutId());
        RuntimeEnvironment.setQualifiers("w360dp-h1280dp-mdpi");
        assertEquals(R.layout.view_picture_widget_small, DesktopWidgetUtil.getPictureRemoteViews(app, 1).getLayoutId());
        RuntimeEnvironment.setQualifiers("w360dp-h960dp-mdpi");
        assertEquals(R.layout.view_picture_widget_tiny, DesktopWidgetUtil.getPictureRemoteViews(app, 1).getLayoutId());
    }

    @Test
    public void withoutPlaceOrWeatherSomeWidgetsWaitAndOthersShowTheDate() {
        WeatherCore.getInstance().getPlaceModule().setCurrItem(null);
        assertNull(DesktopWidgetUtil.getNormalRemoteViews(app, 1, false));
        assertNotNull(DesktopWidgetUtil.getWatchRemoteViews(app, 1));
        int id = widgets.createWidget(WatchProvider.class, R.layout.view_watch_widget);
        assertNotNull(widgets.getViewFor(id).findViewById(R.id.weatherIcon));

        PlaceItem nowhere = new PlaceItem();
        nowhere.geoPoint = new PlaceItem.GeoPoint();
        WeatherCore.getInstance().getPlaceModule().setCurrItem(nowhere);
        assertNull(DesktopWidgetUtil.getRolexRemoteViews(app, 1));
        int picture = widgets.createWidget(PictureProvider.class, R.layout.view_picture_widget);
        assertEquals("", text(picture, R.id.city));
    }

    @Test
    public void temperaturesFollowTheUnitSetting() {
        WeatherDataRs weather = cacheLondonWeather();
        weather.realtime.temp.value = 20.0;
        cache(weather);
        int id = widgets.createWidget(NormalWidgetProvider.class, R.layout.view_weather_normal_widget);
        assertEquals("20℃", text(id, R.id.temp));
        ConfigMng.setTempUnit(2);
        WidgetConfigManager.sendUpdateToAllProviders();
        ShadowLooper.idleMainLooper();
        assertEquals("68℉", text(id, R.id.temp));
        int rolex = widgets.createWidget(RolexProvider.class, R.layout.view_rolex_widget);
        assertEquals("68°", text(rolex, R.id.temp));
    }

    @Test
    public void chineseUsersSeeTheLunarDate() {
        assertEquals("正月初一", LunarUtils.getLunarDate(2024, 2, 10));
        assertEquals("闰四月廿九", LunarUtils.getLunarDate(2020, 6, 20));
        assertEquals("腊月三十", LunarUtils.getLunarDate(2024, 2, 9));
    }
}
