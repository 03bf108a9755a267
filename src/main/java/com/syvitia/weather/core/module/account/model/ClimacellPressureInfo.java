package com.syvitia.weather.core.module.account.model;

/**
 * Pressure, with the value in hPa beside the value in the reply's unit.
 */
public class ClimacellPressureInfo extends ClimacellBaseItemInfo<Double> {
    public Double hpa_value;
}
