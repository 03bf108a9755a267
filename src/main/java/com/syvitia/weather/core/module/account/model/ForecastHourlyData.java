package com.syvitia.weather.core.module.account.model;

public class ForecastHourlyData {
    public ClimacellBaseItemInfo<String> observation_time;
    public ClimacellBaseItemInfo<String> weather_code;
    public ClimacellBaseItemInfo<Double> temp;
    public ClimacellBaseItemInfo<Double> precipitation_probability;
    public ClimacellBaseItemInfo<Double> wind_speed;
    public ClimacellBaseItemInfo<Double> wind_direction;
    public String wind_direction_cardinal;
    public int uv_index;
}
