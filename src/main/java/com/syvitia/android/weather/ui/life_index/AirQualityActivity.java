package com.syvitia.android.weather.ui.life_index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.main.model.LifeIndexDataUpdateEvent;
import com.syvitia.android.weather.ui.widget.arcprogress.CircleProgress;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.life_index.model.AirQualityIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfoRs;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.greenrobot.eventbus.EventBus;

/**
 * Air quality of the current place: the index on a ring in its category colour, and the
 * pollutant. The cached "air" data is shown first and fetched again when missing or expired.
 */
public class AirQualityActivity extends BaseActivity {

    private CircleProgress circleProgress;
    private TextView numView;
    private TextView levelView;
    private TextView nameView;
    private TextView descView;

    public static void start(Context context) {
        Intent intent = new Intent(context, AirQualityActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_air_quality);
        findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        titleBar.setTitle(R.string.module_txt_module1);
        titleBar.setBackClickFinish(this);
        circleProgress = findViewById(R.id.circleProgress);
        numView = findViewById(R.id.num);
        levelView = findViewById(R.id.airLevel);
        nameView = findViewById(R.id.name);
        descView = findViewById(R.id.desc);

        PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        if (placeItem == null || placeItem.geoPoint == null) {
            return;
        }
        BaseLifeIndexInfo info = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfo("air", placeItem.geoPoint.x, placeItem.geoPoint.y);
        setData(info);
        if (info == null || WeatherUtils.isLifeIndexExpired(info, "air")) {
            WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoWeb("air", placeItem.id, placeItem.geoPoint.x, placeItem.geoPoint.y, new HttpApiCallBack<BaseLifeIndexInfoRs>(getLifecycleBinder()) {
                @Override
                public void onResult(int errCode, String errMsg, BaseLifeIndexInfoRs infoRs) {
                    if (errCode == 0) {
                        WeatherCore.getInstance().getWeatherModule().saveLifeIndexInfo("air", placeItem.geoPoint.x, placeItem.geoPoint.y, infoRs.info);
                        setData(infoRs.info);
                        EventBus.getDefault().post(new LifeIndexDataUpdateEvent("air"));
                    }
                }
            });
        }
    }

    private void setData(BaseLifeIndexInfo info) {
        if (info == null || info.globalairquality == null) {
            return;
        }
        AirQualityIndexInfo aqi = info.globalairquality;
        // the server colour comes without the '#'
        int color = TextUtils.isEmpty(aqi.airQualityCategoryIndexColor)
                ? getResources().getColor(WeatherUtils.getLifeIndexColor(this, "air", 3))
                : Color.parseColor("#" + aqi.airQualityCategoryIndexColor);
        circleProgress.setGradientColors(new int[]{color, color});
        circleProgress.setMaxValue(WeatherUtils.getLifeIndexMaxLevel("air"));
        circleProgress.setValue(aqi.airQualityIndex);
        numView.setText(String.valueOf(aqi.airQualityIndex));
        levelView.setText(aqi.airQualityCategory);
        levelView.setTextColor(color);
        if (aqi.pollutants != null && aqi.pollutants.SO2 != null) {
            nameView.setText(aqi.pollutants.SO2.name);
            descView.setText(String.format("%s %s", aqi.pollutants.SO2.amount, aqi.pollutants.SO2.unit));
        }
    }
}
