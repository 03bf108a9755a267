package com.syvitia.weather.core.utils;

import android.content.res.Configuration;
import android.os.Build;
import android.text.TextUtils;

import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.system.ConfigMng;

public class AppUtils {

    /** The logged-in user's id, 0 when nobody is logged in. */
    public static long getUserId() {
        String userId = WeatherCore.getInstance().getUserModule().getUserId();
        return TextUtils.isEmpty(userId) ? 0 : Long.parseLong(userId);
    }

    /** The system has a dark mode to follow from Android 10 on. */
    public static boolean isDarkThemeSupportFollowSystem() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** Theme type 2 is dark, 1 light, -1 follows the system's night mode. */
    public static boolean isCurrDarkTheme() {
        int type = ConfigMng.getNoteThemeType();
        if (type == -1) {
            int night = WeatherCore.getInstance().getAppContext().getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK;
            return night == Configuration.UI_MODE_NIGHT_YES;
        }
        return type == 2;
    }
}
