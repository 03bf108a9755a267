package com.syvitia.android.weather.ui.widget.leafchart.model;

import java.util.List;

public class ChartLineSet {
    public final List<ChartPoint> points;
    /** In dp. */
    public float lineWidth = 1;
    public int lineColor;
    public boolean drawDots;
    public boolean drawFill;
    public boolean visible = true;
    public boolean useFill;
    public int fillColor;
    public int secondaryFillColor;
    private boolean showValues;
    private int valueTextColor;

    public ChartLineSet(List<ChartPoint> points) {
        this.points = points;
    }

    public void setShowValues(boolean showValues) {
        this.showValues = showValues;
    }

    public boolean isShowValues() {
        return showValues;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    public int getValueTextColor() {
        return valueTextColor;
    }
}
