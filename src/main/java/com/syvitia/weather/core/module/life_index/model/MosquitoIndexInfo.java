package com.syvitia.weather.core.module.life_index.model;

import java.util.List;

public class MosquitoIndexInfo extends BaseLifeIndexInfo {

    public static class DetailInfo {
        public List<Long> fcstValid;
        public List<Integer> num;
        public List<Integer> eveningMosquitoIndex;
    }
}
