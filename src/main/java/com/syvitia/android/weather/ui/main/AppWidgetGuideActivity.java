package com.syvitia.android.weather.ui.main;

import android.content.Context;
import android.content.Intent;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.AppWidgetManagerActivity;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * How to put the app's widgets on the home screen. Once seen, the widget entry opens the manager directly.
 */
public class AppWidgetGuideActivity extends BaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, AppWidgetGuideActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_widget_guide;
    }

    @Override
    protected void initView() {
        ConfigMng.setKeyAppWidgetGuideHintPopup(true);
        findViewById(R.id.btn_widget_manager).setOnClickListener(v -> {
            AppWidgetManagerActivity.start(this);
            finish();
        });
    }
}
