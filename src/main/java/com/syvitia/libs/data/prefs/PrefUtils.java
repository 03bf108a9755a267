package com.syvitia.libs.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the libraries keep in their own preferences file.
 */
public final class PrefUtils {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("libs_prefs", Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
