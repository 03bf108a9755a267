package com.syvitia.android.weather.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.anim.drawable.CloudyDrawable;
import com.syvitia.android.weather.anim.drawable.DarkCloudyDrawable;
import com.syvitia.android.weather.anim.drawable.MoonDrawable;
import com.syvitia.android.weather.anim.drawable.RainDrawable;
import com.syvitia.android.weather.anim.drawable.SnowDrawable;
import com.syvitia.android.weather.anim.drawable.SunDrawable;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherUtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void eachConditionGetsItsAnimatedScene() {
        assertTrue(WeatherUtils.getWeatherDrawable(context, "clear", false) instanceof SunDrawable);
        assertTrue(WeatherUtils.getWeatherDrawable(context, "clear", true) instanceof MoonDrawable);
        assertTrue(WeatherUtils.getWeatherDrawable(context, "mostly_clear", false) instanceof CloudyDrawable);
        assertTrue(WeatherUtils.getWeatherDrawable(context, "mostly_cloudy", false) instanceof DarkCloudyDrawable);
        assertTrue(WeatherUtils.getWeatherDrawable(context, "rain_heavy", false) instanceof RainDrawable);
        assertTrue(WeatherUtils.getWeatherDrawable(context, "tstorm", false) instanceof RainDrawable);
        assertTrue(WeatherUtils.getWeatherDrawable(context, "snow_light", false) instanceof SnowDrawable);
        assertNull(WeatherUtils.getWeatherDrawable(context, "Tornado", false));
        assertNull(WeatherUtils.getWeatherDrawable(context, "", false));
    }

    @Test
    public void temperaturesFollowTheUnitSetting() {
        ConfigMng.setTempUnit(1);
        assertArrayEquals(new String[]{"21", "℃"}, WeatherUtils.getTempStrings(21.7));
        assertEquals("10℃", WeatherUtils.getTempDiff(20.9, 10.1));
        ConfigMng.setTempUnit(2);
        assertArrayEquals(new String[]{"71", "℉"}, WeatherUtils.getTempStrings(21.7));
        assertEquals("-40℉", WeatherUtils.getTempWithUnit(-40));
        assertEquals("19℉", WeatherUtils.getTempDiff(20.9, 10.1));
        ConfigMng.setTempUnit(1);
    }

    @Test
    public void conditionsReadAsTextsAndKinds() {
        assertEquals("Heavy rain", WeatherUtils.getWeatherDescription(context, "rain_heavy"));
        assertEquals("Unknown code", WeatherUtils.getWeatherDescription(context, "Unknown code"));
        assertTrue(WeatherUtils.isRainCondition("freezing_drizzle"));
        assertFalse(WeatherUtils.isRainCondition("snow"));
        assertTrue(WeatherUtils.isBadWeather("snow"));
        assertTrue(WeatherUtils.isBadWeather("fog_light"));
        assertFalse(WeatherUtils.isBadWeather("cloudy"));
        assertEquals(R.color.life_index_status_bad, WeatherUtils.getLifeIndexColor(context, "breathing", 1));
        assertEquals("Light frost possible", WeatherUtils.getLifeIndexTexts(context, "frost", 1)[0]);
    }

    @Test
    public void nightRunsFromSevenInTheEveningToSixInTheMorning() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 19);
        assertTrue(WeatherUtils.isNightAtTime(calendar.getTimeInMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, 5);
        assertTrue(WeatherUtils.isNightAtTime(calendar.getTimeInMillis()));
        calendar.set(Calendar.HOUR_OF_DAY, 12);
        assertFalse(WeatherUtils.isNightAtTime(calendar.getTimeInMillis()));
    }

    @Test
    public void serverTimesAreReadInTheirZones() {
        assertEquals(1619848800000L, TimeUtils.parseTimeMillis("2021-05-01T06:00:00.000Z"));
        assertEquals(1619848800000L, TimeUtils.parseTimeMillis("2021-05-01T06:00:00"));
        Calendar local = Calendar.getInstance(TimeZone.getDefault());
        local.clear();
        local.set(2021, Calendar.MAY, 1);
        assertEquals(local.getTimeInMillis() / 1000, TimeUtils.parseDateSeconds("2021-05-01"));
        assertEquals(0, TimeUtils.parseTimeMillis("not a time"));
        assertEquals("1:30", TimeUtils.formatHourMinute(5400));
        assertTrue(TimeUtils.isSameDay(local.getTimeInMillis() / 1000, local.getTimeInMillis() / 1000 + 3600));
    }
}
