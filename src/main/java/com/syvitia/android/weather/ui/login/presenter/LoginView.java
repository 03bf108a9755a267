package com.syvitia.android.weather.ui.login.presenter;

/**
 * The login screen as its presenter sees it.
 */
public interface LoginView {

    interface Callback {
        void onLoginSuccess();

        /**
         * A social sign-in succeeded; newAccount: it registered a new account.
         */
        void onAuthSuccess(boolean newAccount);

        void onLoginFailed(int code);
    }
}
