package com.syvitia.weather.core.module.account.model;

/**
 * GeoJSON geometry of a map feature: coordinates nest by type (Point, LineString, Polygon, ...).
 */
public class Geometry {
    public String type;
    public Object coordinates;
}
