/*
 * Runnable that forwards an element, context, batch size and reporter, all fixed at construction,
 * to StatisticsManager.enqueueElement, so the enqueue and any upload it triggers run on whichever
 * thread executes it.
 */
package com.syvitia.libs.statistics;

import android.content.Context;

import com.google.gson.JsonElement;

final class ElementSubmitRunnable implements Runnable {
    /**
     * enqueueElement treats values below 2 as 2.
     */
    private final int batchSize;
    private final Context context;
    private final JsonElement element;
    private final SimpleEventReporter reporter;
    private final StatisticsManager statisticsManager;

    public ElementSubmitRunnable(StatisticsManager statisticsManager, Context context, JsonElement element, int batchSize, SimpleEventReporter reporter) {
        this.statisticsManager = statisticsManager;
        this.context = context;
        this.element = element;
        this.batchSize = batchSize;
        this.reporter = reporter;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.statisticsManager.enqueueElement(this.context, this.element, this.batchSize, this.reporter);
    }
}
