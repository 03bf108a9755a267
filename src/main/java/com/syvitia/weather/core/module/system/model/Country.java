package com.syvitia.weather.core.module.system.model;

/**
 * A country of assets/countries.json: its region code and phone zone code.
 */
public class Country {
    public String region;
    public String zoneCode;
}
