package com.syvitia.weather.core.module.life_index.model;

import java.util.List;

public class DriveIndexInfo {
    public List<Long> fcstValid;
    public List<Integer> drivingDifficultyIndex;
    public List<String> drivingDifficultyCategory;
}
