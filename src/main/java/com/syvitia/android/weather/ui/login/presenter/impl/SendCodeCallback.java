package com.syvitia.android.weather.ui.login.presenter.impl;

import android.text.TextUtils;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.login.presenter.ForgetContract;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.error.ErrorHandler;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.VerifyCodeInfo;

/**
 * The answer to a verification code request: once the code is mailed the screen starts its
 * countdown, else the error is shown.
 */
public class SendCodeCallback extends HttpApiCallBack<VerifyCodeInfo> {
    private final ForgetContract.ForgetView view;

    public SendCodeCallback(ForgetPresenter presenter, ForgetContract.ForgetView view) {
        super(presenter.getCallbackOwner());
        this.view = view;
    }

    @Override
    public void onResult(int errCode, String msg, VerifyCodeInfo info) {
        if (errCode == 0) {
            view.onVerifyCodeSent();
        } else {
            showError(errCode, R.string.login_toast_code_failed);
        }
    }

    static void showError(int errCode, int defaultResId) {
        String message = ErrorHandler.getMessage(errCode);
        if (TextUtils.isEmpty(message)) {
            ToastUtils.showToast(defaultResId);
        } else {
            ToastUtils.showToast(message);
        }
    }
}
