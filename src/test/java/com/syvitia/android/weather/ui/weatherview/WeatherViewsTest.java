package com.syvitia.android.weather.ui.weatherview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.weather.core.module.account.model.ClimacellBaseItemInfo;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastDailyInfo;
import com.syvitia.weather.core.module.account.model.ForecastDailyItemInfo;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastHourlyInfo;

import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.stubs.StandInServers;
import com.syvitia.weather.core.CoreTestSupport;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class WeatherViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    static <T> ClimacellBaseItemInfo<T> item(T value) {
        ClimacellBaseItemInfo<T> item = new ClimacellBaseItemInfo<>();
        item.value = value;
        return item;
    }

    /** Hourly entries from the last full hour on, `hours` of them, in UTC as the server sends them. */
    static ForecastHourlyInfo hourly(int hours) {
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long first = System.currentTimeMillis() / 3600000 * 3600000;
        ForecastHourlyInfo info = new ForecastHourlyInfo();
        info.list = new ArrayList<>();
        for (int i = 0; i < hours; i++) {
            ForecastHourlyData data = new ForecastHourlyData();
            data.observation_time = item(utc.format(new Date(first + i * 3600000L)));
            data.precipitation_probability = item(10.0 * (i % 10));
            data.temp = item(10.0 + i % 7);
            info.list.add(data);
        }
        return info;
    }

    @Test
    public void weatherViewsBindForecastData() throws InterruptedException {
        // the rain list keeps the coming hours up to the next midnight (the one after, from 23:00)
        WeatherNextRainListView rainList = new WeatherNextRainListView(context);
        rainList.setData(hourly(60));
        Calendar cutoff = Calendar.getInstance();
        cutoff.add(Calendar.DATE, cutoff.get(Calendar.HOUR_OF_DAY) == 23 ? 2 : 1);
        cutoff.set(Calendar.HOUR_OF_DAY, 0);
        cutoff.set(Calendar.MINUTE, 0);
        cutoff.set(Calendar.SECOND, 0);
        int expected = (int) ((cutoff.getTimeInMillis() / 1000 - 1) / 3600 - System.currentTimeMillis() / 3600000);
        assertEquals(expected, ((RecyclerView) rainList.findViewById(R.id.recycler)).getAdapter().getItemCount());

        // the moon card shows today's moon times and three phases
        ForecastDailyInfo daily = new ForecastDailyInfo();
        daily.list = new ArrayList<>();
        String[] phases = {"full", "waning_gibbous", "new"};
        for (int i = 0; i < 3; i++) {
            ForecastDailyData day = new ForecastDailyData();
            day.observation_time = item("2024-05-0" + (i + 1));
            day.moonrise = item("2024-05-0" + (i + 1) + "T20:15:00");
            day.moonset = item("2024-05-0" + (i + 2) + "T06:40:00");
            day.moon_phase = item(phases[i]);
            daily.list.add(day);
        }
        WeatherMoonsetView moon = new WeatherMoonsetView(context);
        moon.setData(daily);
        assertEquals("20:15", ((TextView) moon.findViewById(R.id.tv_moonrise_time)).getText().toString());
        assertEquals("06:40", ((TextView) moon.findViewById(R.id.tv_moonset_time)).getText().toString());
        assertEquals("05/02", ((TextView) moon.findViewById(R.id.moonDay2)).getText().toString());
        assertEquals(context.getString(R.string.sun_txt_full), ((TextView) moon.findViewById(R.id.moonName1)).getText().toString());
        assertEquals(context.getString(R.string.sun_txt_new), ((TextView) moon.findViewById(R.id.moonName3)).getText().toString());

        // the rain chart labels its four blocks of the coming day with their start times
        WeatherRainDaily4View rain = new WeatherRainDaily4View(context);
        rain.setData(hourly(60));
        ViewGroup labels = rain.findViewById(R.id.line_bot);
        for (int i = 0; i < 500 && ((TextView) labels.getChildAt(3)).getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Set<String> starts = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            starts.add(((TextView) labels.getChildAt(i)).getText().toString());
        }
        assertEquals(4, starts.size());
        assertEquals(View.VISIBLE, rain.getVisibility());
    }

    @Test
    public void temperatureBarsShareTheRangeOfAllSixDays() throws InterruptedException {
        // six days from today, each warmer than the one before
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        List<ForecastDailyData> days = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            ForecastDailyData day = new ForecastDailyData();
            day.observation_time = item(date.format(new Date(System.currentTimeMillis() + i * 86400000L)));
            day.temp = new ArrayList<>();
            for (int j = 0; j < 2; j++) {
                ForecastDailyItemInfo bound = new ForecastDailyItemInfo();
                bound.min = item(10.0 + 3 * i);
                bound.max = item(15.0 + 3 * i);
                day.temp.add(bound);
            }
            days.add(day);
        }
        WeatherIndexTempProgressView view = new WeatherIndexTempProgressView(context);
        view.setTempList(days);
        TextView lastDay = view.findViewById(R.id.view6).findViewById(R.id.temp_progress_temp);
        for (int i = 0; i < 500 && lastDay.getText().length() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the warmest day's bar starts at the top of its track, not above it
        assertTrue(lastDay.getText().length() > 0);
        ViewGroup.MarginLayoutParams bar = (ViewGroup.MarginLayoutParams) view.findViewById(R.id.view6).findViewById(R.id.temp_progress_bar).getLayoutParams();
        assertEquals(0, bar.topMargin);
    }

    @Test
    public void mainCardShowsTheCurrentPlacesWeatherFromTheServer() throws Exception {
        StandInServers.start();
        try {
            PlaceItem place = new PlaceItem();
            place.id = 1;
            place.city = place.nickname = "Here";
            place.geoPoint = new PlaceItem.GeoPoint();
            place.geoPoint.x = 51.5;
            place.geoPoint.y = -0.12;
            WeatherCore.getInstance().getPlaceModule().setCurrItem(place);
            ForecastManager.getInstance().refreshForecast(0, place.geoPoint.x, place.geoPoint.y);
            CoreTestSupport.await(() -> WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal() != null);

            WeatherMainView card = new WeatherMainView(context);
            card.refreshData();
            for (int id : new int[]{R.id.tv_dew_point, R.id.tv_pressure, R.id.tv_visibility, R.id.tv_visibility_unit}) {
                String text = ((TextView) card.findViewById(id)).getText().toString();
                assertTrue(text, text.matches(".*[0-9a-z].*"));
            }
        } finally {
            StandInServers.stop();
        }
    }
}
