package com.syvitia.android.weather.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * System bar and screen sizes.
 */
public final class ScreenUtils {

    private static int systemDimen(String name) {
        Resources resources = Resources.getSystem();
        int id = resources.getIdentifier(name, "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight() {
        return systemDimen("status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return systemDimen("navigation_bar_height");
    }

    /**
     * The screen's diagonal in whole inches, e.g. 6 for a phone and 10 for a tablet.
     */
    public static int getScreenLevel(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        double width = dm.widthPixels / (double) dm.xdpi;
        double height = dm.heightPixels / (double) dm.ydpi;
        return (int) Math.sqrt(width * width + height * height);
    }
}
