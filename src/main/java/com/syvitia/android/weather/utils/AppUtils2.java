package com.syvitia.android.weather.utils;

import android.content.Context;

public final class AppUtils2 {

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }
}
