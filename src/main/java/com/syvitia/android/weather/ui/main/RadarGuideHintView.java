/*
 * Shows a radar guide hint panel: it inflates the hint layout, loads the top image, and treats
 * taps on the close button, the action button and the root area alike by sliding the root view
 * away. Making the view visible records in ConfigMng that the hint has been shown and saves it
 * synchronously.
 */
package com.syvitia.android.weather.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.widget.AnimationShowUtils;
import com.syvitia.app.framework.util.image.ImageLoader;
import com.syvitia.common.DensityUtil;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * 雷达
 */
public class RadarGuideHintView extends FrameLayout implements View.OnClickListener {
    private ImageView topBgImage;

    public RadarGuideHintView(@NonNull Context context) {
        super(context);
        initView();
    }

    public RadarGuideHintView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RadarGuideHintView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_radar_guide_hint_layout, this);
        topBgImage = (ImageView) findViewById(R.id.topBg);
        ImageLoader.load(getContext(), R.drawable.ima_m1, topBgImage, 16);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.animBtn).setOnClickListener(this);
        findViewById(R.id.rootView).setOnClickListener(this);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only the VISIBLE case writes the flag, and commitSync stores it before this method
        // returns.
        if (VISIBLE == visibility) {
            ConfigMng.setKeyRadarGuideHintPop(true);
            ConfigMng.getInstance().commitSync();
        }
    }

    @Override
    public void onClick(View view) {
        view.getId();
        // Every registered tap runs the same slide on the root view, using 350 dp converted to
        // pixels and 350L.
        AnimationShowUtils.slide(findViewById(R.id.rootView), DensityUtil.dp2px(350.0F), 0, false, 350L);
    }
}
