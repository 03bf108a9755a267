package com.syvitia.android.weather.ui.widget.leafchart.model;

public class ChartLabel {
    public String label;
}
