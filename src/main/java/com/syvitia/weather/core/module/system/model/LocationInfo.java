package com.syvitia.weather.core.module.system.model;

/**
 * A device location and its address parts.
 */
public class LocationInfo {
    public double fLatitude;
    public double fLongitude;
    public String strCountryCode;
    public String strCountry;
    public String strProvince;
    public String strSubAdmin;
    public String strCity;
    public String strSubLocality;
    public String strAddress;
}
