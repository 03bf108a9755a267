package com.syvitia.weather.core.module.account.model;

public class ForecastDailyWindInfo {
    public String day;
    public String night;
}
