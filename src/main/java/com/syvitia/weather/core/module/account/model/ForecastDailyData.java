package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class ForecastDailyData {
    public ClimacellBaseItemInfo<String> observation_time;
    public ClimacellBaseItemInfo<String> weather_code;
    /** Index 0 holds the min, index 1 the max; feels_like and wind_speed alike. */
    public List<ForecastDailyItemInfo> temp;
    public List<ForecastDailyItemInfo> feels_like;
    public List<ForecastDailyItemInfo> wind_speed;
    public ClimacellBaseItemInfo<Double> precipitation_probability;
    public ClimacellBaseItemInfo<Double> humidity;
    public ClimacellPressureInfo baro_pressure;
    public ClimacellBaseItemInfo<Double> wind_direction;
    public ClimacellBaseItemInfo<Double> visibility;
    public ClimacellBaseItemInfo<Double> qpf;
    public ClimacellBaseItemInfo<String> sunrise;
    public ClimacellBaseItemInfo<String> sunset;
    public ClimacellBaseItemInfo<String> sunrise_local;
    public ClimacellBaseItemInfo<String> sunset_local;
    public ClimacellBaseItemInfo<String> moonrise;
    public ClimacellBaseItemInfo<String> moonset;
    public ClimacellBaseItemInfo<String> moon_phase;
    public String wind_direction_cardinal;
}
