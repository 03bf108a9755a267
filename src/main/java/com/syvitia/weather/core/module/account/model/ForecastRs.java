package com.syvitia.weather.core.module.account.model;

/**
 * The forecast of one place as the app caches it.
 */
public class ForecastRs {
    public CurrWeatherRs currently;
    public ForecastHourlyInfo hourly;
    public ForecastDailyInfo daily;
    public ForecastHourlyInfo fifteenDailyHour;
}
