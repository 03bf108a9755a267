package com.syvitia.app.framework.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts on the application context, from a string or a string resource.
 */
public final class ToastUtils {

    public static void showToast(String text) {
        Context context = ActivityStack.getInstance().getApplication();
        if (context != null && text != null) {
            Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(int resId) {
        showToast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        Context context = ActivityStack.getInstance().getApplication();
        if (context != null) {
            Toast.makeText(context, resId, duration).show();
        }
    }
}
