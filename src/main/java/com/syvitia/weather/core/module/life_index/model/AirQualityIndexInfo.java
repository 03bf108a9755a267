package com.syvitia.weather.core.module.life_index.model;

/**
 * Air quality; the category colour comes without the leading "#".
 */
public class AirQualityIndexInfo {
    public int airQualityIndex;
    public String airQualityCategory;
    public String airQualityCategoryIndexColor;
    public Pollutants pollutants;

    public static class Pollutants {
        public Pollutant SO2;
    }

    public static class Pollutant {
        public String name;
        public String amount;
        public String unit;
    }
}
