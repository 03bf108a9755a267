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
    private final List<Runnable> unregisters = new ArrayList<>();

    @Override
    public void attach(LifecycleOwner owner) {
        this.owner = owner;
        registerListeners();
    }

    @Override
    public void detach() {
        for (Runnable unregister : unregisters) {
            unregister.run();
        }
        unregisters.clear();
        owner = null;
    }

    /**
     * Called once the presenter is attached to its screen.
     */
    public void registerListeners() {
    }

    /**
     * Listens to the module until the presenter is detached.
     */
    public <L> void registerModuleListener(final BaseBuss<L> module, final L listener, int flags) {
        module.addListener(listener);
        unregisters.add(() -> module.removeListener(listener));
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
