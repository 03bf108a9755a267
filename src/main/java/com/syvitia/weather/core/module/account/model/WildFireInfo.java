package com.syvitia.weather.core.module.account.model;

public class WildFireInfo {
    public Geometry geometry;
}
