package com.syvitia.weather.core.module.account.model;

public class CurrWeatherRs {
    public ClimacellBaseItemInfo<String> weather_code;
    public ClimacellBaseItemInfo<Double> temp;
    public ClimacellBaseItemInfo<Double> feels_like;
    public ClimacellBaseItemInfo<Double> wind_speed;
    public ClimacellBaseItemInfo<Double> humidity;
    public ClimacellBaseItemInfo<Double> dewpoint;
    public ClimacellBaseItemInfo<Double> visibility;
    public ClimacellPressureInfo baro_pressure;
    public String timezone;
}
