/*
 * Bolts Continuation that runs once the preceding task finishes: it passes that task, with a
 * context and key fixed at construction, to StatisticsHelper.lambda$handleTask$1 and returns that
 * result as its own.
 */
package com.syvitia.libs.statistics;

import android.content.Context;

import bolts.Continuation;
import bolts.Task;

final class ContextArgContinuation implements Continuation {
    private final Context context;
    private final String key;

    public ContextArgContinuation(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override // bolts.Continuation
    public Object then(Task task) {
        try {
            return StatisticsHelper.lambda$handleTask$1(this.context, this.key, task);
        } catch (Throwable e) {
            // The original throwable is rethrown unchanged rather than wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
