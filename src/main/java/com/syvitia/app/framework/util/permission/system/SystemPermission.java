package com.syvitia.app.framework.util.permission.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The permission to show windows over other apps, which the reminders need.
 */
public final class SystemPermission {

    public static boolean isGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static void request(Context context) {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
