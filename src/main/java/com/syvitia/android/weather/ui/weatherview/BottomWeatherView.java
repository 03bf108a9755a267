package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.forecast.ForecastManager;
import com.syvitia.android.weather.ui.main.model.BottomViewCollectSuccessEvent;
import com.syvitia.android.weather.ui.main.model.CityAddSuccessEvent;
import com.syvitia.android.weather.ui.main.model.CityCalculateToastHintEvent;
import com.syvitia.android.weather.ui.main.model.MapRequestLocEvent;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.PlaceModule;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;

/**
 * The radar's weather sheet for a place or a point of the map. A point is first turned into a
 * place (MapRequestLocEvent); the place's weather is shown from the cache at once and then as
 * ForecastManager loads it; the star follows or unfollows the place.
 */
public class BottomWeatherView extends LinearLayout {
    /** Places a free user may follow. */
    private static final int FREE_PLACES = 5;

    public PlaceItem placeItem;
    public CurrWeatherRs currWeatherRs;
    public ForecastRs forecastRs;
    /** Cleared once a failed first load of the current place was reported. */
    public boolean firstLoad = true;
    public double lat;
    public double lon;
    public ImageView warnIcon;

    private final ImageView weatherIcon;
    private final ImageView collectIcon;
    private final TextView nameText;
    private final TextView tempText;
    private final TextView descText;
    private final TextView statusText;

    public BottomWeatherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_bottom_weather, this);
        warnIcon = findViewById(R.id.warnIcon);
        weatherIcon = findViewById(R.id.weatherIcon);
        collectIcon = findViewById(R.id.collectIcon);
        nameText = findViewById(R.id.placeName);
        tempText = findViewById(R.id.placeTemp);
        descText = findViewById(R.id.placeWeather);
        statusText = findViewById(R.id.loadStatus);
        collectIcon.setOnClickListener(v -> collect());
        statusText.setOnClickListener(v -> showPlace(placeItem, lat, lon));
    }

    /**
     * Shows a place, or with a null place the point lat, lon; a place's own position wins over
     * lat, lon.
     */
    public void showPlace(PlaceItem item, double lat, double lon) {
        placeItem = item;
        if (item != null && item.geoPoint != null) {
            lat = item.geoPoint.x;
            lon = item.geoPoint.y;
        }
        this.lat = lat;
        this.lon = lon;
        currWeatherRs = null;
        forecastRs = null;
        weatherIcon.setImageDrawable(null);
        tempText.setText("");
        descText.setText("");
        statusText.setText(R.string.msg_waiting);
        statusText.setVisibility(View.VISIBLE);
        warnIcon.setImageResource(R.drawable.icon_weather_detail_top_warn);
        refreshCollectState();
        if (item == null) {
            nameText.setText(LightningDetailView.formatPosition(lat, lon));
            EventBus.getDefault().post(new MapRequestLocEvent(lat, lon));
            return;
        }
        nameText.setText(TextUtils.isEmpty(item.nickname) ? item.city : item.nickname);
        CurrWeatherRs curr = WeatherCore.getInstance().getWeatherModule().getCurrWeatherLocal(lat, lon);
        ForecastRs forecast = WeatherCore.getInstance().getWeatherModule().getForecast(lat, lon);
        if (curr != null && forecast != null) {
            showWeather(curr, forecast, lat, lon);
        }
        ForecastManager.getInstance().refreshForecast(item.id, lat, lon);
        ForecastManager.getInstance().checkWeatherAlarm(item.id, lat, lon);
    }

    /**
     * Weather for another point than the one shown is ignored.
     */
    public void showWeather(CurrWeatherRs curr, ForecastRs forecast, double lat, double lon) {
        if (lat != this.lat || lon != this.lon) {
            return;
        }
        currWeatherRs = curr;
        forecastRs = forecast;
        String code = curr.weather_code == null ? null : curr.weather_code.value;
        weatherIcon.setImageResource(WeatherUtils.getWeatherIconRes(code, WeatherUtils.isNight(), -1));
        tempText.setText(curr.temp == null ? "--" : WeatherUtils.getTempWithUnit(curr.temp.value));
        descText.setText(WeatherUtils.getWeatherDescription(getContext(), code));
        statusText.setVisibility(View.GONE);
    }

    /**
     * The weather of the point lat, lon could not be loaded: a tap on the status retries.
     */
    public void showFailed(double lat, double lon) {
        if (lat != this.lat || lon != this.lon) {
            return;
        }
        statusText.setText(R.string.map_txt_load_failed);
        statusText.setVisibility(View.VISIBLE);
    }

    public void refreshCollectState() {
        if (placeItem == null) {
            collectIcon.setVisibility(View.GONE);
            return;
        }
        collectIcon.setVisibility(View.VISIBLE);
        boolean followed = WeatherCore.getInstance().getPlaceModule().isContainItem(placeItem);
        collectIcon.setImageResource(followed ? R.drawable.ic_local_favorites_2 : R.drawable.select_1);
    }

    private void collect() {
        PlaceModule places = WeatherCore.getInstance().getPlaceModule();
        boolean add = !places.isContainItem(placeItem);
        if (add && places.getPlaceCacheList().size() >= FREE_PLACES && !WeatherUtils.isProActive()) {
            ToastUtils.showToast(getContext().getString(R.string.city_txt_only, "" + FREE_PLACES));
            return;
        }
        if (add) {
            places.addPlaceOnly(placeItem);
        } else {
            places.delPlaceItem(placeItem);
        }
        EventBus.getDefault().post(new CityAddSuccessEvent());
        EventBus.getDefault().post(new CityCalculateToastHintEvent(add));
        if (add) {
            EventBus.getDefault().post(new BottomViewCollectSuccessEvent());
        }
        refreshCollectState();
    }
}
