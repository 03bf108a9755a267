package com.syvitia.android.weather.ui.setting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.setting.dialog.RemindSelectView;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * The reminder settings: the reminder type, chosen in RemindSelectView.
 */
public class RemindSettingActivity extends BaseActivity {
    private static final int[] TYPE_NAMES = {R.string.remind_txt_normal, R.string.remind_txt_force, R.string.remind_txt_less};

    private TextView typeText;

    /**
     * from names where the screen is opened from (1: a reminder notification).
     */
    public static void open(Context context, int from) {
        Intent starter = new Intent(context, RemindSettingActivity.class);
        starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_setting);
        titleBar.setBackClickFinish(this);
        titleBar.setTitle(R.string.remind_txt_type);
        typeText = findViewById(R.id.remindType);
        showType();
        findViewById(R.id.remindTypeLayout).setOnClickListener(v -> {
            RemindSelectView selectView = new RemindSelectView(this, type -> {
                ConfigMng.setRemindType(type);
                ConfigMng.getInstance().commitSync();
                showType();
            });
            selectView.dialog = new Dialog(this, R.style.CommonDialogStyle);
            selectView.dialog.setContentView(selectView);
            selectView.dialog.show();
        });
    }

    private void showType() {
        int type = ConfigMng.getRemindType();
        typeText.setText(TYPE_NAMES[type >= 0 && type < TYPE_NAMES.length ? type : 0]);
    }
}
