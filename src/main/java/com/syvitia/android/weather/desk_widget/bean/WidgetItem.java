package com.syvitia.android.weather.desk_widget.bean;

/**
 * One row of the widget manager: the widget's size in cells ("4x2"), its picture and whether it is a paid style.
 */
public class WidgetItem {
    public String gridNum;
    public int iconResId;
    public boolean isPay;
}
