package com.syvitia.weather.core.module.account.model;

/**
 * A city of the location replies (/location/oneself, v1/location/search).
 */
public class CityDetailInfo {
    public long id;
    public String name;
    public String province;
    public String country;
    public String address;
    public String strSubLocality;
    public double lat;
    public double lon;
}
