package com.syvitia.weather.core.module.life_index.model;

public class BaseLifeIndexInfoRs {
    public BaseLifeIndexInfo info;
}
