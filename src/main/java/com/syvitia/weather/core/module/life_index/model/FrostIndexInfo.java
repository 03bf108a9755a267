package com.syvitia.weather.core.module.life_index.model;

import java.util.List;

public class FrostIndexInfo {

    public static class DetailInfo {
        public List<Long> fcstValid;
        public List<Integer> num;
        public List<Integer> frostPotentialIndex;
    }
}
