package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class ForecastFifteenHourlyRs {
    public List<ForecastHourlyData> hourly;
}
