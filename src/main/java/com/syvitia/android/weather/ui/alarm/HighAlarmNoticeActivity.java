package com.syvitia.android.weather.ui.alarm;

import android.os.Bundle;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.ForecastRs;

/**
 * The heat notice of the current place: today's high from the cached forecast.
 */
public class HighAlarmNoticeActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_high_alarm_notice);
        findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        titleBar.setTitle(R.string.drop_txt_hot);
        titleBar.setBackClickFinish(this);
        ForecastRs forecast = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
        if (forecast != null && forecast.daily != null && !CollectionUtils.isEmpty(forecast.daily.list)) {
            // temp holds the day's low at 0 and its high at 1
            ((TextView) findViewById(R.id.tv_high)).setText(WeatherUtils.getTempWithDegree(forecast.daily.list.get(0).temp.get(1).max));
        }
    }
}
