package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class MapTempListRs {
    public List<MapTempInfo> features;
}
