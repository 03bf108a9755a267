package com.syvitia.libs.statistics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.syvitia.libs.statistics.model.EventBatch;

/**
 * Sends one batch of StatisticsManager and tells it the outcome; StatisticsManager retries.
 */
final class UploadReporter extends EventReporter {
    EventBatch eventBatch;

    @Override
    protected JsonArray getBody(Context context) {
        return eventBatch.toJsonArray();
    }

    @Override
    protected boolean isReportImmediately(Context context) {
        return true;
    }

    @Override
    protected void success(Context context) {
        StatisticsManager.getInstance().uploadBatch(context, eventBatch, true);
    }

    @Override
    public void failed(Context context, String reason) {
        StatisticsManager.getInstance().uploadBatch(context, eventBatch, false);
    }

    @Override
    protected boolean autoRetry() {
        return false;
    }
}
