package com.syvitia.weather.core.thread;

import java.util.concurrent.Callable;

/**
 * Background work whose body is runBackground; run without a parameter (it gets null).
 */
public abstract class AsyncResultCallable<P, R> implements Callable<R> {

    protected abstract R runBackground(P param);

    @Override
    public R call() {
        return runBackground(null);
    }
}
