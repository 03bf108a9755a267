package com.syvitia.libs.statistics;

import android.content.Context;

import com.appsinnova.android.weather.R;
import com.syvitia.common.DeviceUtil;
import com.syvitia.libs.core.prefs.PrefStore;

/**
 * The statistics entry: sends the app's event reporters and queues named events, to the
 * statistics server (setting core_statistics_url). The app calls init once at start.
 */
public final class StatisticsAgent {
    private static final String KEY_USER_IDENTIFIER = "user_identifier";
    private static final StatisticsAgent INSTANCE = new StatisticsAgent();
    private static volatile Context sContext;

    public static StatisticsAgent getInstance() {
        return INSTANCE;
    }

    /** Starts the agent: the events left from earlier runs are loaded and uploaded. */
    public static void init(Context context) {
        sContext = context.getApplicationContext();
        StatisticsManager.getInstance().loadCacheAsync(sContext);
    }

    /** Throws IllegalStateException until init has run. */
    public static void checkInit() {
        if (sContext == null) {
            throw new IllegalStateException("StatisticsAgent.init has not run");
        }
    }

    public static String getUrl(Context context) {
        return context.getString(R.string.core_statistics_url);
    }

    /** Identifies the app to the servers: its package. */
    public static String getAppKey(Context context) {
        return context.getPackageName();
    }

    public static String getGuid(Context context) {
        return DeviceUtil.getDeviceId(context);
    }

    public static String getUserIdentifier(Context context) {
        return PrefStore.getString(context, KEY_USER_IDENTIFIER, "");
    }

    public void bindUserIdentifier(String userId) {
        checkInit();
        PrefStore.putString(sContext, KEY_USER_IDENTIFIER, userId);
    }

    public void onEvent(EventReporter reporter) {
        checkInit();
        reporter.report(sContext);
    }

    /** Queues a named event for the next batch upload. */
    public void onEvent(String eventName) {
        checkInit();
        StatisticsManager.getInstance().submitEvent(sContext, eventName, null, 0);
    }

    private StatisticsAgent() {
    }
}
