package com.syvitia.android.weather.ui.main.model;

import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastRs;

/**
 * The weather of a point of the map; both parts are null when it could not be loaded.
 */
public class WeatherMapCityWeatherInfoEvent {
    public final CurrWeatherRs mCurrWeatherRs;
    public final ForecastRs mForecastRs;
    public final double lat;
    public final double lon;

    public WeatherMapCityWeatherInfoEvent(CurrWeatherRs mCurrWeatherRs, ForecastRs mForecastRs, double lat, double lon) {
        this.mCurrWeatherRs = mCurrWeatherRs;
        this.mForecastRs = mForecastRs;
        this.lat = lat;
        this.lon = lon;
    }
}
