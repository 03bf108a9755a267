/*
 * Plain mutable holder for an int index, a text description and a long time, with no logic of its
 * own.
 */
package com.syvitia.android.weather.ui.life_index.model;

public class DriveUiInfo {
    public int index;
    public String desc;
    public long time;
}
