package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;

/**
 * One day of a temperature chart: its weekday, its high and low, and a bar spanning that range
 * within the range of all days shown.
 */
public class TempProgressView extends LinearLayout {

    public TextView tvTemp;
    public TextView tvDay;
    private View track;
    private View bar;

    public TempProgressView(Context context) {
        this(context, null);
    }

    public TempProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_temp_progress, this);
        tvTemp = findViewById(R.id.temp_progress_temp);
        tvDay = findViewById(R.id.temp_progress_day);
        track = findViewById(R.id.temp_progress_track);
        bar = findViewById(R.id.temp_progress_bar);
    }

    /**
     * Shows the day against the range from min to max of all days shown.
     */
    public void setData(ForecastDailyData day, double max, double min) {
        double dayMax = day.temp.get(1).max.value;
        double dayMin = day.temp.get(0).min.value;
        tvDay.setText(TimeUtils.getWeekName(getContext(), TimeUtils.parseDateSeconds(day.observation_time.value)));
        tvTemp.setText(WeatherUtils.getTempWithDegree(day.temp.get(1).max) + "/" + WeatherUtils.getTempWithDegree(day.temp.get(0).min));
        double range = max > min ? max - min : 1;
        int height = track.getLayoutParams().height;
        MarginLayoutParams params = (MarginLayoutParams) bar.getLayoutParams();
        params.topMargin = (int) (height * (max - dayMax) / range);
        params.height = Math.max(1, (int) (height * (dayMax - dayMin) / range));
        bar.setLayoutParams(params);
    }
}
