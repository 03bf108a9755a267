package com.syvitia.android.weather.desk_widget.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.ToastUtils;

/**
 * Hears that the launcher placed the widget a style screen asked for (the home screen registers it).
 */
public class AppWidgetAutoAddReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.showToast(R.string.widgets_txt_added);
    }
}
