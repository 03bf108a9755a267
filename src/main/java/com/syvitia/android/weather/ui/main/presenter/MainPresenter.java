package com.syvitia.android.weather.ui.main.presenter;

import com.syvitia.app.framework.wl.presenter.ActivityPresenter;

/**
 * The splash screen's presenter.
 */
public interface MainPresenter extends ActivityPresenter {

    /**
     * Starts what the app needs from the server at each start (/enter/init) and the splash ad.
     */
    void onLoadingStart();

    interface PresenterCallback {
    }
}
