package com.syvitia.app.framework.util.permission.system.rom;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.provider.Settings;

/**
 * The vendor permission states, read from the app-ops: 1 granted, 0 denied.
 */
public final class RomPermission {

    /**
     * The pop-up window permission.
     */
    public static int checkState(Context context) {
        return check(context, AppOpsManager.OPSTR_SYSTEM_ALERT_WINDOW);
    }

    public static int checkLocation(Context context) {
        return check(context, AppOpsManager.OPSTR_FINE_LOCATION);
    }

    private static int check(Context context, String op) {
        AppOpsManager manager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        if (manager == null) {
            return 0;
        }
        return manager.checkOpNoThrow(op, Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED ? 1 : 0;
    }

    /**
     * Opens the app's settings, where vendor systems list their permissions.
     */
    public static void request(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
