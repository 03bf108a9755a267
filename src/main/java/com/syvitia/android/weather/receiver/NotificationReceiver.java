package com.syvitia.android.weather.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvitia.android.weather.notification.WeatherNotifier;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * The close button of the ongoing weather notification ("cancel_notification"): removes it and
 * keeps it off, so the next weather refresh does not post it again.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("cancel_notification".equals(intent.getAction())) {
            WeatherNotifier.cancelCurrentNotification(context);
            ConfigMng.setNotificationStatus(false);
            ConfigMng.getInstance().commitSync();
        }
    }
}
