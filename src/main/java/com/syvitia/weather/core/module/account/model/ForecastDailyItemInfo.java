package com.syvitia.weather.core.module.account.model;

public class ForecastDailyItemInfo {
    public String observation_time;
    public ClimacellBaseItemInfo<Double> min;
    public ClimacellBaseItemInfo<Double> max;
}
