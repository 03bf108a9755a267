package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class AlertHeadlinesInfo {
    public List<AlertHeadlines> list;
}
