package com.syvitia.weather.core.module.account.model;

public class WidgetInfo {
    public int id;
    public WidgetColor color;
}
