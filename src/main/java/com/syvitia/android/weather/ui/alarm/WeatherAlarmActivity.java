package com.syvitia.android.weather.ui.alarm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.main.adapter.WeatherDetailWarnAdapter;
import com.syvitia.android.weather.ui.weatherview.AlertDetailDialog;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.AlertHeadlines;
import com.syvitia.weather.core.module.account.model.AlertHeadlinesInfo;

/**
 * The weather alerts of a place (extras lat, lon, name): the cached ones at once, then those
 * /alert/headlines gives; a tap shows an alert's detail. An extra "action" naming an alert's
 * detail key (a notification of one alert) opens that alert's detail.
 */
public class WeatherAlarmActivity extends BaseActivity {

    private WeatherDetailWarnAdapter adapter;
    private View emptyView;
    private String openKey;

    public static void start(Context context, double lat, double lon, String name) {
        Intent intent = new Intent(context, WeatherAlarmActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weather_alarm);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.alarm_txt_title);
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lon = getIntent().getDoubleExtra("lon", 0);
        openKey = getIntent().getStringExtra("action");
        ((TextView) findViewById(R.id.alarmPlace)).setText(getIntent().getStringExtra("name"));
        emptyView = findViewById(R.id.alarmEmpty);
        RecyclerView list = findViewById(R.id.alarmList);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WeatherDetailWarnAdapter(this);
        adapter.onItemClickListener = (view, position) -> showDetail(adapter.mDataList.get(position));
        list.setAdapter(adapter);

        showAlerts(WeatherCore.getInstance().getWeatherModule().getWeatherAlarmLocal(lat, lon));
        WeatherCore.getInstance().getWeatherModule().getWeatherAlertHeadlines(0L, lat, lon, new HttpApiCallBack<AlertHeadlinesInfo>(this) {
            @Override
            public void onResult(int errCode, String msg, AlertHeadlinesInfo info) {
                if (errCode == 0 && !isFinishing()) {
                    showAlerts(info);
                }
            }
        });
    }

    private void showAlerts(AlertHeadlinesInfo info) {
        if (info == null || info.list == null) {
            return;
        }
        adapter.setData(info.list);
        emptyView.setVisibility(info.list.isEmpty() ? View.VISIBLE : View.GONE);
        for (AlertHeadlines alert : info.list) {
            if (alert.detail_key != null && alert.detail_key.equals(openKey)) {
                openKey = null;
                showDetail(alert);
            }
        }
    }

    private void showDetail(AlertHeadlines alert) {
        AlertDetailDialog dialog = AlertDetailDialog.showDialog(this);
        if (dialog == null) {
            return;
        }
        dialog.key = alert.detail_key;
        dialog.titleText.setText(alert.headline_text);
        dialog.typeText.setText(alert.event_description);
        dialog.typeIcon.setImageResource(AlertDetailDialog.getTypeIconRes(alert.type));
        WeatherCore.getInstance().getWeatherModule().getWeatherAlertHeadDetail(dialog.key, new AlertDetailDialog.DetailCallback(dialog, this));
    }
}
