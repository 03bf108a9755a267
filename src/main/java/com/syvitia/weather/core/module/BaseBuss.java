package com.syvitia.weather.core.module;

import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.task.ListenerCallable;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A module with listeners (presenters register theirs); callbackListener calls each of them on the
 * calling thread.
 */
public class BaseBuss<L> extends BaseModule {
    private final List<L> mListeners = new CopyOnWriteArrayList<>();

    public void addListener(L listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(L listener) {
        mListeners.remove(listener);
    }

    protected void callbackListener(ListenerCallable<L> callable) {
        for (L listener : mListeners) {
            try {
                callable.call(listener);
            } catch (Exception e) {
                LogUtils.logError("listener failed: " + e);
            }
        }
    }
}
