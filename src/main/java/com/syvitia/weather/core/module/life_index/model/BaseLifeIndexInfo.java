package com.syvitia.weather.core.module.life_index.model;

import java.util.List;

/**
 * The /index/info reply for one index type: only the series of that type is filled.
 * Each series holds its forecast times (fcstValid, in seconds) and a value per time.
 */
public class BaseLifeIndexInfo {
    public AirQualityIndexInfo globalairquality;
    public BreathIndexInfo breathingIndex12hour;
    public PollenIndexInfo pollenForecast12hour;
    public GddIndexInfo degreeDaysIndex24hour;
    public FrostIndexInfo.DetailInfo frostPotentialIndex12hour;
    public MosquitoIndexInfo.DetailInfo mosquitoIndex24hour;
    public DrySkinIndexInfo drySkinIndex12hour;
    public WaterIndexInfo wateringNeedsIndex12hour;
    public DriveIndexInfo drivingDifficultyIndex1hour;
    public TravelIndexInfo travelIndex12hour;
    public RunIndexInfo runWeatherIndex12hour;
    public SkiIndexInfo skiIndex12hour;
    public GolfIndexInfo golfIndex12hour;

    public static class PollenIndexInfo {
        public List<Long> fcstValid;
        public List<String> treePollenCategory;
        public List<String> grassPollenCategory;
        public List<String> ragweedPollenCategory;
    }

    public static class TravelIndexInfo {
        public List<Long> fcstValid;
        public List<Integer> leisureTravelIndex;
    }

    public static class RunIndexInfo {
        public List<Long> fcstValid;
        public List<Integer> shortRunWeatherIndex;
    }

    public static class SkiIndexInfo {
        public List<Long> fcstValid;
        public List<Integer> skiIndex;
    }

    public static class GolfIndexInfo {
        public List<Long> fcstValid;
        public List<Integer> golfIndex;
    }
}
