package com.syvitia.common;

import android.util.Log;

/**
 * Debug logging, written only while GlobalFlags.logEnabled is on.
 */
final public class LogUtils {

    private static final String TAG = "Weather";

    public static void d(String tag, String msg) {
        if (GlobalFlags.logEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (GlobalFlags.logEnabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void dt(String msg) {
        d(TAG, msg);
    }

    public static void du(String msg) {
        d(TAG, msg);
    }

    public static void debug(String msg) {
        d(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String msg) {
        d(TAG, msg);
    }

    public static void info(String msg) {
        if (GlobalFlags.logEnabled) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void logDebug(String msg) {
        d(TAG, msg);
    }

    public static void logError(String msg) {
        e(TAG, msg);
    }
}
