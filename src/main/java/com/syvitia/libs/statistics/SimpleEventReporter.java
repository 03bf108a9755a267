/*
 * Makes every overridable method of EventReporter except getBody final, so that getBody is all a
 * subclass supplies. isReportImmediately returns false, so report never sends and returns false.
 * autoRetry, retry and retryDelay switch retries off, and success, failed and localCoreLog do
 * nothing.
 */
package com.syvitia.libs.statistics;

import android.content.Context;

import androidx.annotation.RestrictTo;

import com.google.gson.JsonArray;

public abstract class SimpleEventReporter extends EventReporter {
    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final void failed(Context context, String reason) {
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final String getUrl(Context context) {
        // Final pass-throughs like this one keep the base behaviour and stop subclasses from
        // replacing it.
        return super.getUrl(context);
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final long delayTime() {
        return super.delayTime();
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final void handleFail(Context context, String reason, boolean noNetwork) {
        // A failure here reaches only the empty localCoreLog and failed, since autoRetry is false.
        super.handleFail(context, reason, noNetwork);
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final boolean isDuidEmpty(Context context) {
        return super.isDuidEmpty(context);
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final boolean isReportImmediately(Context context) {
        // Makes report return false without sending, whatever the subclass does.
        return false;
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final void localCoreLog(String state, JsonArray jsonArray, Context context) {
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final void retry(Context context, boolean noNetwork) {
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final int retryDelay(int attempt) {
        return -1;
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final void success(Context context) {
    }

    @Override // com.syvitia.libs.statistics.EventReporter
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    protected final boolean autoRetry() {
        return false;
    }
}
