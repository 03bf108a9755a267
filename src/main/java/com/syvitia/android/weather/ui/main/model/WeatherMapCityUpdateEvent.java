package com.syvitia.android.weather.ui.main.model;

import com.syvitia.weather.core.module.account.model.ForecastRs;

/**
 * The forecast of a city; status -1 with no forecast when it could not be loaded.
 */
public class WeatherMapCityUpdateEvent {
    public final long cityId;
    public final ForecastRs forecastRs;
    public final int status;

    public WeatherMapCityUpdateEvent(long cityId, ForecastRs forecastRs, int status) {
        this.cityId = cityId;
        this.forecastRs = forecastRs;
        this.status = status;
    }
}
