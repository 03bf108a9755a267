package com.syvitia.android.weather.ui.life_index.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.life_index.view.CommonLifeIndexProgressListView;
import com.syvitia.android.weather.ui.widget.arcprogress.CircleProgress;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.wl.ui.BaseFragment;
import com.syvitia.weather.core.module.life_index.model.BreathIndexInfo;

/**
 * Breathing tab of the allergy screen: the current breathing index on a ring, and the coming days
 * in the progress row. Data may arrive before the view exists; it is shown once the view is made.
 */
public class BreathFragment extends BaseFragment<Object> {

    private BreathIndexInfo indexInfo;
    private CircleProgress circleProgress;
    private TextView numView;
    private TextView levelView;
    private TextView forecastDesc;
    private CommonLifeIndexProgressListView progressView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_breath, container, false);
        circleProgress = view.findViewById(R.id.circleProgress);
        numView = view.findViewById(R.id.num);
        levelView = view.findViewById(R.id.level);
        forecastDesc = view.findViewById(R.id.forecastDesc);
        progressView = view.findViewById(R.id.progressView);
        progressView.setCallback(data -> forecastDesc.setText(String.format("%s:%s", data[0], data[1])));
        bindData();
        return view;
    }

    public void setIndexData(BreathIndexInfo info) {
        indexInfo = info;
        bindData();
    }

    private void bindData() {
        if (indexInfo == null || progressView == null || indexInfo.breathingIndex == null || indexInfo.breathingIndex.isEmpty()) {
            return;
        }
        int value = indexInfo.breathingIndex.get(0);
        int color = getResources().getColor(WeatherUtils.getLifeIndexColor(getContext(), "breathing", value));
        circleProgress.setGradientColors(new int[]{color, color});
        circleProgress.setMaxValue(WeatherUtils.getLifeIndexMaxLevel("breathing"));
        circleProgress.setValue(value);
        numView.setText(String.valueOf(value));
        levelView.setText(indexInfo.breathingCategory.get(0));
        levelView.setTextColor(color);
        progressView.setIndexInfo(indexInfo);
    }
}
