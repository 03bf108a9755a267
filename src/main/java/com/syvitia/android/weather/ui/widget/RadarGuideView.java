/*
 * Hosts a multi-step guide overlay: it inflates a compact or a full guide layout depending on
 * screen height, and showGuideStep switches which step panel is visible. Steps 4 and 5 also show
 * an ad spacer only when WeatherUtils.isProActive() is false. The caller picks the step; the view
 * keeps no record of the current one.
 */
package com.syvitia.android.weather.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.common.DensityUtil;

public class RadarGuideView extends FrameLayout {

    private ViewGroup lightningLayout;
    private ViewGroup layerLayout;
    private ViewGroup collectLayout;
    private ViewGroup searchLayout;
    private ViewGroup longClickLayout;
    private View adSpaceView;
    private View adSpaceViewSearch;

    public RadarGuideView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RadarGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RadarGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // At a screen height of 1280 or less, the compact layout is used.
        if (DensityUtil.getScreenHeight() <= 1280) {
            LayoutInflater.from(getContext()).inflate(R.layout.view_radar_new_user_guide_small, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.view_radar_new_user_guide, this);
        }
        // Both layouts need every one of these ids, because showGuideStep calls setVisibility on
        // the fields without null checks.
        lightningLayout = findViewById(R.id.lightningLayout);
        layerLayout = findViewById(R.id.layerLayout);
        longClickLayout = findViewById(R.id.longClickLayout);
        collectLayout = findViewById(R.id.collectLayout);
        searchLayout = findViewById(R.id.searchLayout);
        adSpaceView = findViewById(R.id.adSpaceView);
        adSpaceViewSearch = findViewById(R.id.adSpaceViewSearch);
    }

    /**
     * Each step from 1 to 5 shows one panel and hides the others. Steps 2, 3 and 5 hide
     * longClickLayout through the shared line at the end, while steps 1 and 4 set it themselves
     * and return early. The ad spacers change only in steps 4 and 5 and otherwise keep their last
     * state.
     */
    public final void showGuideStep(int step) {
        if (step == 2) {
            lightningLayout.setVisibility(View.VISIBLE);
            layerLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else if (step == 3) {
            lightningLayout.setVisibility(View.GONE);
            layerLayout.setVisibility(View.VISIBLE);
            collectLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
        } else if (step == 1) {
            lightningLayout.setVisibility(View.GONE);
            layerLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.GONE);
            // Returns before the shared hide at the end so the long-press panel stays visible.
            longClickLayout.setVisibility(View.VISIBLE);
            return;
        } else if (step == 4) {
            lightningLayout.setVisibility(View.GONE);
            layerLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            longClickLayout.setVisibility(View.GONE);
            // When isProActive() is true, the spacer under the collect panel is hidden; otherwise
            // it is shown.
            if (WeatherUtils.isProActive()) {
                adSpaceView.setVisibility(View.GONE);
            } else {
                adSpaceView.setVisibility(View.VISIBLE);
            }
            return;
        } else if (step == 5) {
            lightningLayout.setVisibility(View.GONE);
            layerLayout.setVisibility(View.GONE);
            collectLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            if (WeatherUtils.isProActive()) {
                adSpaceViewSearch.setVisibility(View.GONE);
            } else {
                adSpaceViewSearch.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other step value leaves every panel as it was.
            return;
        }
        // Reached only by steps 2, 3 and 5.
        longClickLayout.setVisibility(View.GONE);
    }
}
