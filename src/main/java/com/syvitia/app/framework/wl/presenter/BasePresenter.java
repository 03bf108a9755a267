package com.syvitia.app.framework.wl.presenter;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.ActivityStack;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.common.DeviceUtil;
import com.syvitia.weather.core.module.BaseBuss;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the presenters: it knows the screen it serves (the owner HttpApiCallBacks are bound to)
 * and registers its listeners once attached.
 */
public abstract class BasePresenter implements ActivityPresenter {

    private LifecycleOwner owner;
    private final List<Runnable> listenerRemovals = new ArrayList<>();

    @Override
    public void attach(LifecycleOwner owner) {
        this.owner = owner;
        registerListeners();
    }

    @Override
    public void detach() {
        owner = null;
        for (Runnable removal : listenerRemovals) {
            removal.run();
        }
        listenerRemovals.clear();
    }

    /**
     * Called once the presenter is attached to its screen.
     */
    public void registerListeners() {
    }

    /**
     * Adds the listener to the module until the presenter is detached.
     */
    protected <L> void registerModuleListener(BaseBuss<L> module, L listener, int flags) {
        module.addListener(listener);
        listenerRemovals.add(() -> module.removeListener(listener));
    }

    /**
     * The screen the presenter serves; requests made with it as owner are dropped once it is gone.
     */
    public Object getCallbackOwner() {
        return owner;
    }

    public Context getAppContext() {
        return ActivityStack.getInstance().getApplication();
    }

    /**
     * True when a network is connected; otherwise false, with a toast when showToast is set.
     */
    public boolean checkNetwork(boolean showToast) {
        boolean connected = DeviceUtil.isNetworkConnected(getAppContext());
        if (!connected && showToast) {
            ToastUtils.showToast(R.string.we_toast_network);
        }
        return connected;
    }
}
