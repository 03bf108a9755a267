package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class TyphoonInfo {
    public List<Features> features;
}
