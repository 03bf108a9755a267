package com.syvitia.weather.core.module.account.model;

public class FeaturesWarn {
    public Geometry geometry;
    /** Set by the map: which warning layer the feature belongs to. */
    public String featuresType;
}
