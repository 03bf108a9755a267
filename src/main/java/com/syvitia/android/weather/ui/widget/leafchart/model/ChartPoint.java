package com.syvitia.android.weather.ui.widget.leafchart.model;

/**
 * A point of a line: x from 0 (left) to 1 (right), y in steps of the Y axis labels.
 */
public class ChartPoint {
    public float x;
    public float y;
    public String label;
    public boolean showLabel;
}
