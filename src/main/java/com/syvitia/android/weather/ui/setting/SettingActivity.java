package com.syvitia.android.weather.ui.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.main.model.RefreshFlagEvent;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.module.system.ConfigMng;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's settings: the temperature unit (1 Celsius, 2 Fahrenheit); a change posts
 * RefreshFlagEvent so that shown temperatures are redrawn.
 */
public class SettingActivity extends BaseActivity {

    public static void start(Context context) {
        Intent starter = new Intent(context, SettingActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.setting_txt_title);

        RadioGroup unitGroup = findViewById(R.id.tempUnitGroup);
        unitGroup.check(ConfigMng.getTempUnit() == 2 ? R.id.unitFahrenheit : R.id.unitCelsius);
        unitGroup.setOnCheckedChangeListener((group, checkedId) -> {
            ConfigMng.setTempUnit(checkedId == R.id.unitFahrenheit ? 2 : 1);
            ConfigMng.getInstance().commitSync();
            EventBus.getDefault().post(new RefreshFlagEvent());
        });
    }
}
