package com.syvitia.android.weather.ui.login.presenter.impl;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.login.presenter.ForgetContract;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.BaseInfoRs;

/**
 * The answer to a password reset: once the new password is set the screen closes, else the error
 * is shown.
 */
public class ResetPasswordCallback extends HttpApiCallBack<BaseInfoRs> {
    private final ForgetPresenter presenter;

    public ResetPasswordCallback(ForgetPresenter presenter, ForgetContract.ForgetView view) {
        super(presenter.getCallbackOwner());
        this.presenter = presenter;
    }

    @Override
    public void onResult(int errCode, String msg, BaseInfoRs info) {
        if (errCode == 0) {
            ToastUtils.showToast(R.string.login_toast_password_reset);
            presenter.activity.finish();
        } else {
            SendCodeCallback.showError(errCode, R.string.login_toast_reset_failed);
        }
    }
}
