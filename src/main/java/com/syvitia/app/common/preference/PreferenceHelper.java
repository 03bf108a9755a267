package com.syvitia.app.common.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to one SharedPreferences file. A saved value is visible at once;
 * commitSync writes the file before it returns.
 */
public class PreferenceHelper {

    private final SharedPreferences mPreferences;

    public PreferenceHelper(Context context, String prefName) {
        mPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void saveStringKey(String key, String value) {
        mPreferences.edit().putString(key, value).apply();
    }

    public String loadStringKey(String key, String defValue) {
        return mPreferences.getString(key, defValue);
    }

    public void saveIntKey(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }

    public int loadIntKey(String key, int defValue) {
        return mPreferences.getInt(key, defValue);
    }

    public void saveLongKey(String key, long value) {
        mPreferences.edit().putLong(key, value).apply();
    }

    public long loadLongKey(String key, long defValue) {
        return mPreferences.getLong(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).apply();
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return mPreferences.getBoolean(key, defValue);
    }

    public void removeKey(String key) {
        mPreferences.edit().remove(key).apply();
    }

    public boolean commitSync() {
        return mPreferences.edit().commit();
    }
}
