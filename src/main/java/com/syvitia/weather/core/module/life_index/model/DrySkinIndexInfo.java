package com.syvitia.weather.core.module.life_index.model;

import java.util.List;

public class DrySkinIndexInfo {
    public List<Long> fcstValid;
    public List<Integer> drySkinIndex;
}
