package com.syvitia.android.weather.ui.weekday;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The daily forecast of a place, from the weather cache, opened at day index.
 */
public class WeekdayActivity extends BaseActivity {

    /**
     * placeJson is the place as JSON; fromMap tells a start from the radar map.
     */
    public static void start(Context context, int index, boolean fromMap, String placeJson) {
        Intent starter = new Intent(context, WeekdayActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        starter.putExtra("index", index);
        starter.putExtra("place", placeJson);
        context.startActivity(starter);
    }

    /**
     * The current place's forecast.
     */
    public static void open(Context context, int index) {
        PlaceItem place = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        start(context, index, false, place == null ? null : GsonUtil.getInstance().toJson(place));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weekday);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.index_txt_forecast15);

        String json = getIntent().getStringExtra("place");
        PlaceItem place = TextUtils.isEmpty(json) ? null : GsonUtil.getInstance().fromJson(json, PlaceItem.class);
        ForecastRs forecast = place == null || place.geoPoint == null ? null
                : WeatherCore.getInstance().getWeatherModule().getForecast(place.geoPoint.x, place.geoPoint.y);
        List<String> days = new ArrayList<>();
        if (forecast != null && forecast.daily != null && forecast.daily.list != null) {
            for (ForecastDailyData day : forecast.daily.list) {
                days.add(dayText(day));
            }
        }
        ((TextView) findViewById(R.id.weekdayPlace)).setText(place == null ? "" : place.nickname);
        ListView list = findViewById(R.id.weekdayList);
        list.setEmptyView(findViewById(R.id.weekdayEmpty));
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, days));
        list.setSelection(getIntent().getIntExtra("index", 0));
    }

    private String dayText(ForecastDailyData day) {
        String date = day.observation_time == null ? "" : day.observation_time.value;
        String code = day.weather_code == null ? null : day.weather_code.value;
        String temps = day.temp == null || day.temp.size() < 2 ? "--"
                : WeatherUtils.getTempWithUnit(day.temp.get(0).min.value) + " / "
                + WeatherUtils.getTempWithUnit(day.temp.get(1).max.value);
        return date + "  " + WeatherUtils.getWeatherDescription(this, code) + "  " + temps;
    }
}
