package com.syvitia.libs.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The statistics library's preferences file (events buffered before upload, the user id).
 */
public class PrefStore {
    private static final String PREF_NAME = "syvitia_statistics";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void removeKey(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
