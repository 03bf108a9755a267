package com.syvitia.weather.core.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Entries of the app's default preferences file.
 */
public class SharePreferenceUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static void setEntryPreference(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getStringPreference(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }
}
