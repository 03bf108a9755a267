/*
 * Callable that passes a Google Play services task, a context, a key and a type, all fixed at
 * construction, to StatisticsHelper.lambda$handleTask$0 and returns that result.
 */
package com.syvitia.libs.statistics;

import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.Callable;

final class TaskContextCallable implements Callable {
    private final Context context;
    private final String key;
    private final Task task;
    private final int type;

    public TaskContextCallable(Task task, Context context, String key, int type) {
        this.task = task;
        this.context = context;
        this.key = key;
        this.type = type;
    }

    @Override // java.util.concurrent.Callable
    public Object call() {
        try {
            return StatisticsHelper.lambda$handleTask$0(this.task, this.context, this.key, this.type);
        } catch (Throwable e) {
            // The original throwable is rethrown unchanged rather than wrapped, so the caller sees
            // the same exception type, checked or not.
            throw sneakyThrow(e);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
