package com.syvitia.android.weather.ui.life_index.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.widget.leafchart.LeafLineChart;
import com.syvitia.android.weather.ui.widget.leafchart.model.ChartLineSet;
import com.syvitia.android.weather.ui.widget.leafchart.model.ChartPoint;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.life_index.model.GddIndexInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Growing degree days of the coming days: one point a day on a line, its date below.
 */
public class GddChartView extends LinearLayout {

    private final LeafLineChart chart;
    private final LinearLayout dateLine;

    public GddChartView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_gdd_chart, this);
        chart = findViewById(R.id.leaf_chart);
        dateLine = findViewById(R.id.line_bot);
    }

    public void setData(GddIndexInfo info, int days) {
        if (info == null || info.fcstValid == null || info.growingDegreeDays == null) {
            return;
        }
        // days before today are skipped; fcstValid is in seconds
        int first = 0;
        while (first < info.fcstValid.size() && info.fcstValid.get(first) < TimeUtils.getDayStart(TimeUtils.currentTimeMillis()) / 1000) {
            first++;
        }
        int count = Math.min(days, info.fcstValid.size() - first);
        List<ChartPoint> points = new ArrayList<>();
        dateLine.removeAllViews();
        for (int i = 0; i < count; i++) {
            double gdd = info.growingDegreeDays.get(first + i);
            ChartPoint point = new ChartPoint();
            // each point sits over the middle of its date cell
            point.x = (i + 0.5f) / count;
            point.y = (float) gdd;
            point.label = String.valueOf(gdd);
            point.showLabel = true;
            points.add(point);

            TextView date = new TextView(getContext());
            date.setGravity(Gravity.CENTER);
            date.setText(TimeUtils.formatDate(info.fcstValid.get(first + i)));
            dateLine.addView(date, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        ChartLineSet set = new ChartLineSet(points);
        set.lineWidth = 2;
        set.lineColor = Color.parseColor("#64d9ff");
        set.drawDots = true;
        set.setShowValues(true);
        set.setValueTextColor(getResources().getColor(R.color.text_color_t1));
        chart.setChartData(Collections.singletonList(set));
        chart.startAnimation(0);
    }
}
