package com.syvitia.android.ad.common;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

/**
 * Small view helpers of the ad views.
 */
public class UIUtil {

    /** The context to load images with, or null when it is an activity that is going away. */
    public static Context getAvalidContext(Context context) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        return context;
    }

    /** A media path under the ad domain (which ends with "/"); full URLs are kept as they are. */
    public static String getAvalidUrl(String domain, String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return domain + url;
    }
}
