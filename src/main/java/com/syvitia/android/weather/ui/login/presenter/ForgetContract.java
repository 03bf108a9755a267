package com.syvitia.android.weather.ui.login.presenter;

/**
 * The password reset screen as its presenter sees it.
 */
public interface ForgetContract {

    interface ForgetView {
        void onVerifyCodeSent();
    }
}
