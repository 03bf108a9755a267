package com.syvitia.weather.core.module.account.model;

public class LocalSunsetTimeInfo {
    public String sunsetDate;
    public long sunsetTime;
    public long sunriseTime;
}
