package com.syvitia.weather.core.module.account.model;

public class AppWidgetResourceInfo {
    public int widget_id;
    public int is_pro;
}
