package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class ForecastHourlyInfo {
    public List<ForecastHourlyData> list;
}
