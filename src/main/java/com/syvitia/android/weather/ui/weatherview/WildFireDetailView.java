package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.android.weather.ui.main.model.MapRequestLocEvent;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.WildFireInfo;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The panel of a tapped wildfire: where it burns, the place there (MapRequestLocEvent) and that
 * place's weather today.
 */
public class WildFireDetailView extends LinearLayout {
    private final TextView positionView;
    private final TextView placeView;
    private final TextView weatherView;
    private double placeLat;
    private double placeLon;

    public WildFireDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_wild_fire_detail, this);
        positionView = findViewById(R.id.firePosition);
        placeView = findViewById(R.id.firePlace);
        weatherView = findViewById(R.id.fireWeather);
    }

    public void setData(WildFireInfo info) {
        // GeoJSON order: [lon, lat]
        List<Double> point = (List<Double>) info.geometry.coordinates;
        positionView.setText(LightningDetailView.formatPosition(point.get(1), point.get(0)));
        placeView.setText(R.string.msg_waiting);
        weatherView.setText("");
        EventBus.getDefault().post(new MapRequestLocEvent(point.get(1), point.get(0)));
    }

    /**
     * The place found at the fire; its own position wins over lat, lon.
     */
    public void showPlace(PlaceItem item, double lat, double lon) {
        if (item.geoPoint != null) {
            lat = item.geoPoint.x;
            lon = item.geoPoint.y;
        }
        placeLat = lat;
        placeLon = lon;
        placeView.setText(TextUtils.isEmpty(item.nickname) ? item.city : item.nickname);
        ForecastRs forecast = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
        if (forecast != null) {
            showForecast(forecast, lat, lon);
        }
        ForecastManager.getInstance().refreshForecast(item.id, lat, lon);
    }

    /**
     * Today's weather, temperatures and wind; a forecast for another place is ignored.
     */
    public void showForecast(ForecastRs forecast, double lat, double lon) {
        if (lat != placeLat || lon != placeLon || forecast.daily == null || forecast.daily.list == null
                || forecast.daily.list.isEmpty()) {
            return;
        }
        ForecastDailyData today = forecast.daily.list.get(0);
        String code = today.weather_code == null ? null : today.weather_code.value;
        String temps = today.temp == null || today.temp.size() < 2 ? "--"
                : WeatherUtils.getTempWithUnit(today.temp.get(0).min.value) + " / "
                + WeatherUtils.getTempWithUnit(today.temp.get(1).max.value);
        String wind = today.wind_speed == null || today.wind_speed.size() < 2 ? "--"
                : WeatherUtils.getWindSpeedText(today.wind_speed.get(1).max);
        weatherView.setText(getContext().getString(R.string.map_fire_weather,
                WeatherUtils.getWeatherDescription(getContext(), code), temps, wind));
    }
}
