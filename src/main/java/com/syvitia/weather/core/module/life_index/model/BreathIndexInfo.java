package com.syvitia.weather.core.module.life_index.model;

import java.util.List;

public class BreathIndexInfo extends BaseLifeIndexInfo {
    public List<Long> fcstValid;
    public List<Integer> breathingIndex;
    public List<String> breathingCategory;
}
