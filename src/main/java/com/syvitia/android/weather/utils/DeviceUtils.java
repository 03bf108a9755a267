package com.syvitia.android.weather.utils;

import android.os.Build;

public final class DeviceUtils {

    public static String getDeviceBrand() {
        return Build.BRAND == null ? "" : Build.BRAND;
    }
}
