package com.syvitia.weather.core.module.account.model;

public class LightningInfo {
    public Geometry geometry;
}
