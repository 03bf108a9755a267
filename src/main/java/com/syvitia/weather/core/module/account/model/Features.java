package com.syvitia.weather.core.module.account.model;

/**
 * A typhoon track feature: a position (Point), a track (LineString) or a cone (Polygon, MultiPolygon).
 */
public class Features {
    public Properties properties;
    public Geometry geometry;

    public static class Properties {
        public String stormFeatureType;
        public String storm_type_cd;
        public String storm_name;
        public String curAdvDtTime;
        public String adv_dt_tm;
    }
}
