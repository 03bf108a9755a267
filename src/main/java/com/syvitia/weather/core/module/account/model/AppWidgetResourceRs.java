package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class AppWidgetResourceRs {
    public List<AppWidgetResourceInfo> list;
}
