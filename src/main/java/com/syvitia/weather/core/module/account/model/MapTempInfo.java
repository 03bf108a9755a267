package com.syvitia.weather.core.module.account.model;

public class MapTempInfo {
    public Geometry geometry;
    public Properties properties;

    public static class Properties {
        public String weather_code;
        public double temp;
    }
}
