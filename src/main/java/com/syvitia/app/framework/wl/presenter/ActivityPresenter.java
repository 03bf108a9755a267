package com.syvitia.app.framework.wl.presenter;

import androidx.lifecycle.LifecycleOwner;

/**
 * A screen's presenter: BaseActivity and BaseFragment create it with createPresenter(), attach it
 * to themselves when they are created and detach it when they are destroyed.
 */
public interface ActivityPresenter {

    void attach(LifecycleOwner owner);

    void detach();
}
