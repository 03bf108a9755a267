package com.syvitia.android.weather.ui.login.presenter.impl;

import com.syvitia.android.weather.ui.login.ForgetActivity;
import com.syvitia.android.weather.ui.login.presenter.ForgetContract;
import com.syvitia.app.framework.wl.presenter.BasePresenter;

/**
 * Presenter of the password reset screen; its requests answer to the screen through the callbacks.
 */
public class ForgetPresenter extends BasePresenter {
    final ForgetActivity activity;

    public ForgetPresenter(ForgetActivity activity) {
        this.activity = activity;
    }

    public ForgetContract.ForgetView getBoundView() {
        return activity;
    }
}
