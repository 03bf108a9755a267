package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class LightningList {
    public List<LightningInfo> features;
}
