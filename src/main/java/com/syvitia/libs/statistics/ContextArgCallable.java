/*
 * Callable that calls StatisticsHelper.lambda$loadEvents$2 with a context and key fixed at
 * construction and returns that result.
 */
package com.syvitia.libs.statistics;

import android.content.Context;

import java.util.concurrent.Callable;

final class ContextArgCallable implements Callable {
    private final Context context;
    private final String key;

    public ContextArgCallable(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        try {
            return StatisticsHelper.lambda$loadEvents$2(this.context, this.key);
        } catch (Throwable e) {
            // A failure of any kind, checked or not, reaches the caller as the original throwable
            // rather than a wrapper; sneakyThrow never returns, so this throw is only there to
            // satisfy the compiler.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
