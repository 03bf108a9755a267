package com.syvitia.weather.core.module.account.model;

/**
 * Colours of a widget style: texts t1..t4 and the background c1 ("" = the picture background).
 */
public class WidgetColor {
    public String t1;
    public String t2;
    public String t3;
    public String t4;
    public String c1;
}
