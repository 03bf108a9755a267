/*
 * Inflates a fixed item layout into itself and exposes its child views as public fields, so
 * callers fill in the icons, background and temperature text directly. Every constructor runs
 * initView, so the fields are set by the time construction returns.
 */
package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;

public class MapCityItemView extends FrameLayout {

    public ViewGroup rootView;
    public ImageView locIconView;
    public ImageView weatherIconView;
    public ImageView weatherBgView;
    public TextView tempView;
    public ImageView lineView;
    public ImageView warnIconView;

    public MapCityItemView(@NonNull Context context) {
        super(context);
        initView();
    }

    public MapCityItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MapCityItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_map_city_item_layout, this);

        // Each lookup yields null if the layout lacks that id; this class sets the fields only
        // here and never reassigns them.
        rootView = findViewById(R.id.rootView);
        locIconView = findViewById(R.id.locIcon);
        weatherIconView = findViewById(R.id.weatherIcon);
        weatherBgView = findViewById(R.id.weatherBg);
        tempView = findViewById(R.id.temp);
        lineView = findViewById(R.id.line);
        warnIconView = findViewById(R.id.warnIcon);
    }
}
