package com.syvitia.android.weather.utils;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.AccountInfo;
import com.syvitia.weather.core.module.system.ConfigMng;

public final class UserInfoHelper {

    /**
     * The signed-in account's id, else this device's id.
     */
    public static String getUserId() {
        AccountInfo account = WeatherCore.getInstance().getCurrAccountInfo();
        if (account != null && account.getUserId() != null) {
            return account.getUserId();
        }
        return StatisticsAgent.getGuid(WeatherCore.getInstance().getAppContext());
    }

    /**
     * Whether one of the app's widgets is on the home screen.
     */
    public static boolean hasAppWidget() {
        Context context = WeatherCore.getInstance().getAppContext();
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            if (context.getPackageName().equals(info.provider.getPackageName())
                    && manager.getAppWidgetIds(info.provider).length > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWidgetGuideShown() {
        return ConfigMng.isKeyAppWidgetGuideHintPopup();
    }
}
