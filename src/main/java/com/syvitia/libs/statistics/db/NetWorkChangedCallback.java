package com.syvitia.libs.statistics.db;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;

import com.syvitia.libs.statistics.StatisticsManager;

/**
 * Uploads what waits when a network becomes available.
 */
public class NetWorkChangedCallback extends ConnectivityManager.NetworkCallback {
    private final EventUploadManager manager;
    private final Context context;

    public NetWorkChangedCallback(EventUploadManager manager, Context context) {
        this.manager = manager;
        this.context = context.getApplicationContext();
    }

    @Override
    public void onAvailable(Network network) {
        if (manager.getPendingCount() > 0 || !manager.elements.isEmpty() || manager.hasDatabaseRecords()) {
            StatisticsManager.getInstance().scheduleUpload(context, 500, -5);
        }
    }
}
