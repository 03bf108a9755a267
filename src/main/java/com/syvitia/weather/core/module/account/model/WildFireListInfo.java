package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class WildFireListInfo {
    public List<WildFireInfo> features;
}
