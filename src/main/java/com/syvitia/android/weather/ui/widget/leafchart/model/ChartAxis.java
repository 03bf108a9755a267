package com.syvitia.android.weather.ui.widget.leafchart.model;

import java.util.List;

public class ChartAxis {
    public final List<ChartLabel> labels;
    public int lineColor;
    public int labelColor;
    public int textColor;
    public boolean visible = true;
    public boolean showLabels = true;
    public float strokeWidth = 1;

    public ChartAxis(List<ChartLabel> labels) {
        this.labels = labels;
    }
}
