package com.syvitia.weather.core.listener;

import com.syvitia.weather.core.module.account.model.ForecastRs;

public interface WeatherJNIListener {
    void onForecastChanged(ForecastRs forecastRs);
}
