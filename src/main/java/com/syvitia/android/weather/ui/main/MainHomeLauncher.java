/*
 * Starts the home activity from any context, either plainly or with an intent action set; both
 * methods use the same launch flags so an existing home instance is reused rather than stacked.
 */
package com.syvitia.android.weather.ui.main;

import android.content.Context;
import android.content.Intent;

public final class MainHomeLauncher {

    public static void startHome(Context context) {
        Intent target = new Intent(context, MainHomeActivity.class);
        // NEW_TASK lets a non-activity context start the activity; CLEAR_TOP with SINGLE_TOP pops
        // anything above an existing home instance and delivers this intent to it.
        target.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(target);
    }

    public static void startHomeWithAction(Context context, String action) {
        Intent target = new Intent(context, MainHomeActivity.class);
        target.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        target.setAction(action);
        context.startActivity(target);

    }
}
