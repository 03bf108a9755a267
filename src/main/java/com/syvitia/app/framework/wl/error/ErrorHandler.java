package com.syvitia.app.framework.wl.error;

import android.content.Context;
import android.text.TextUtils;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.ActivityStack;
import com.syvitia.app.framework.util.ToastUtils;

/**
 * Messages for the error codes of backend calls (HttpApiCallBack): -1 when the server could not
 * be reached.
 */
public final class ErrorHandler {

    private static final int CODE_UNREACHABLE = -1;

    /**
     * The message for a code, or "" for codes without one.
     */
    public static String getMessage(int code) {
        Context context = ActivityStack.getInstance().getApplication();
        if (code == CODE_UNREACHABLE && context != null) {
            return context.getString(R.string.we_toast_network);
        }
        return "";
    }

    public static void handleError(int code) {
        String message = getMessage(code);
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(R.string.error_request_failed);
        } else {
            ToastUtils.showToast(message);
        }
    }
}
