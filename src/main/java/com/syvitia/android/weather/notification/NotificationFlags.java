package com.syvitia.android.weather.notification;

import android.app.PendingIntent;
import android.os.Build;

/**
 * Flags added to the notifications' PendingIntents.
 */
public final class NotificationFlags {

    /**
     * PendingIntent.FLAG_IMMUTABLE where the platform has it (API 23), required from API 31.
     */
    public static final int FLAG_IMMUTABLE = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;

    private NotificationFlags() {
    }
}
