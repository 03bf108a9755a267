/*
 * Runnable that calls StatisticsManager.loadCache with a context fixed at construction, so the
 * cache migration and the upload attempt after it can run on any executor.
 */
package com.syvitia.libs.statistics;

import android.content.Context;

final class CacheLoadRunnable implements Runnable {
    private final StatisticsManager statisticsManager;
    private final Context context;

    public CacheLoadRunnable(StatisticsManager statisticsManager, Context context) {
        this.statisticsManager = statisticsManager;
        this.context = context;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.statisticsManager.loadCache(this.context);
    }
}
