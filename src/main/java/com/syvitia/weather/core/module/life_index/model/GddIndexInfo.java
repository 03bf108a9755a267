package com.syvitia.weather.core.module.life_index.model;

import java.util.List;

public class GddIndexInfo {
    public List<Long> fcstValid;
    public List<Double> growingDegreeDays;
}
