package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class Weather15DaysRs {
    public List<OpenDailyInfo> list;
}
