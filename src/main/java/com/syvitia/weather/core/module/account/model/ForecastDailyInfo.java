package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class ForecastDailyInfo {
    public List<ForecastDailyData> list;
}
