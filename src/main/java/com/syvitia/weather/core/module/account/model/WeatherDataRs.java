package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class WeatherDataRs {
    public long id;
    public CurrWeatherRs realtime;
    public List<ForecastHourlyData> hourly;
    public List<ForecastDailyData> daily;
}
