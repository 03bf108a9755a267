package com.syvitia.android.weather.desk_widget.bean;

/**
 * The style saved for one placed widget: widgetInfoId is the id of its WidgetInfo.
 */
public class WeatherWidgetInfo {
    public int type;
    public int widgetInfoId;
}
