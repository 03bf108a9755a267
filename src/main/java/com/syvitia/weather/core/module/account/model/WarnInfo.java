package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class WarnInfo {
    public List<FeaturesWarn> features;
}
