/*
 * Reads the app's version code and name from PackageManager and keeps them in static fields,
 * loading them lazily on first request. It also finds the current process name by matching this
 * pid against the running processes, and turns a context into its application context. A failed
 * lookup leaves the version fields at their defaults.
 */
package com.syvitia.common;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.util.Iterator;
import java.util.List;

/**
 * To load app's package information
 */
final public class AppInfo {

    private static int versionCode;
    private static String versionName = "";

    public static String getVersionName(Context ctx) {
        if (TextUtils.isEmpty(versionName)) {
            loadPackageInfo(ctx);
        }

        return versionName;
    }

	public static int getVersionCode(Context ctx) {
        // Zero also means not loaded, so each call retries the lookup until a non-zero code has
        // been cached.
        if (versionCode == 0) {
            loadPackageInfo(ctx);
        }

        return versionCode;
    }

    @SuppressWarnings({ "deprecation" })
	private static void loadPackageInfo(Context ctx) {
        if (ctx == null) {
            return;
        }

        try {
            PackageManager packageManager = ctx.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
            // Each field is written only while still unset and only with a non-empty value, so a
            // cached value is never replaced; any Throwable, such as an unknown package, is
            // swallowed.
            if (versionCode == 0 && packageInfo.versionCode != 0) {
                versionCode = packageInfo.versionCode;
            }
            if (TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(packageInfo.versionName)) {
                versionName = packageInfo.versionName;
            }
        } catch (Throwable e) {}
    }

    /**
     * @return The name of current process
     */
    @SuppressWarnings({ "static-access", "rawtypes" })
    public static String getCurrentProcessName(Context ctx) {
        int pid = android.os.Process.myPid();
        String processName = null;

        try {
            // Yields null when no running process has this pid or when the lookup throws, for
            // example on a null list.
            List list = ((ActivityManager) ctx.getSystemService(ctx.ACTIVITY_SERVICE))
                    .getRunningAppProcesses();
            RunningAppProcessInfo process = null;
            for (Iterator i = list.iterator(); i.hasNext();) {
                process = (RunningAppProcessInfo) i.next();
                if (process != null && process.pid == pid) {
                    processName = process.processName;
                    break;
                }
            }
        } catch (Exception e) {
        }
        return processName;
    }

    /**
     * Converts the non-application context to application context.
     * @return The application level context if possible.
     */
    public static Context getAppContext(Context context) {
        Context theAppCtx = context != null ? context.getApplicationContext() : null;
        // Falls back to the given context when it has no application context; a null input gives
        // null.
        return theAppCtx != null ? theAppCtx : context;
    }
}
