package com.syvitia.android.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.ToastUtils;

/**
 * The launcher pinned the home screen's shortcut.
 */
public class ShortCutAddReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ToastUtils.showToast(R.string.we_toast_success);
    }
}
