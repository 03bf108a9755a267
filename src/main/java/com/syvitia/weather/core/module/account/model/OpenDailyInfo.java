package com.syvitia.weather.core.module.account.model;

/**
 * One day of the 15-day reply; times in seconds.
 */
public class OpenDailyInfo {
    public long dt;
    public Temp temp;
    public FeelsLike feels_like;
    public double pop;
    public double speed;
    public double rain;
    public long sunrise;
    public long sunset;
    public String weather_code;

    public static class Temp {
        public double min;
        public double max;
    }

    public static class FeelsLike {
        public double day;
        public double night;
    }
}
