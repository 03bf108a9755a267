package com.syvitia.android.weather.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.main.model.MapLightningDistanceSetRefreshEvent;
import com.syvitia.android.weather.utils.MapSettings;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.greenrobot.eventbus.EventBus;

/**
 * The distance within which lightning is notified.
 */
public class SettingMoreActivity extends BaseActivity {
    private static final int[] DISTANCES = {10, 20, 50, 100};

    /**
     * index names the setting to open; the lightning distance (5) is the one this screen holds.
     */
    public static void start(Context context, int index) {
        context.startActivity(new Intent(context, SettingMoreActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_more);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.setting_txt_lightning_distance);

        RadioGroup group = findViewById(R.id.distanceGroup);
        for (int distance : DISTANCES) {
            RadioButton button = new RadioButton(this);
            button.setId(distance);
            button.setText(getString(R.string.radar_txt_km, "" + distance));
            group.addView(button);
        }
        group.check(MapSettings.getLightningDistance());
        group.setOnCheckedChangeListener((radioGroup, checkedId) -> {
            MapSettings.setLightningDistance(checkedId);
            ConfigMng.getInstance().commitSync();
            EventBus.getDefault().post(new MapLightningDistanceSetRefreshEvent());
        });
    }
}
