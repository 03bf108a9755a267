package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.utils.StormIconUtils;
import com.syvitia.weather.core.module.account.model.Features;

/**
 * The panel of a tapped storm position: name, type and advisory time.
 */
public class TyphoonDetailView extends LinearLayout {
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView typeView;
    private final TextView timeView;

    public TyphoonDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_typhoon_detail, this);
        iconView = findViewById(R.id.typhoonIcon);
        nameView = findViewById(R.id.typhoonName);
        typeView = findViewById(R.id.typhoonType);
        timeView = findViewById(R.id.typhoonTime);
    }

    public void setData(Features features) {
        Features.Properties properties = features.properties;
        boolean current = "CurrentPosition".equals(properties.stormFeatureType);
        iconView.setImageResource(current ? R.drawable.icon_typhoon : StormIconUtils.getIconRes(properties.storm_type_cd));
        nameView.setText(properties.storm_name);
        typeView.setText(getContext().getString(current ? R.string.map_typhoon_current : R.string.map_typhoon_forecast,
                properties.storm_type_cd == null ? "" : properties.storm_type_cd));
        timeView.setText(TextUtils.isEmpty(properties.curAdvDtTime) ? properties.adv_dt_tm : properties.curAdvDtTime);
    }
}
