package com.syvitia.android.weather.ui.login.presenter.impl;

import com.syvitia.android.weather.ui.login.presenter.LoginView;
import com.syvitia.app.framework.wl.presenter.BasePresenter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.LoginInfo;

/**
 * Signs in by email or with a social account and keeps the session of the account that signed in.
 */
public class LoginPresenter extends BasePresenter {
    public final LoginView.Callback callback;

    public LoginPresenter(LoginView.Callback callback) {
        this.callback = callback;
    }

    /**
     * Signs in with a social account: type 2 Facebook, 3 Google.
     */
    public void socialLogin(int type, String userId, String token) {
        try {
            WeatherCore.getInstance().getLoginModule().loginThird(type, userId, token,
                    new LoginCallback(this, getCallbackOwner(), true));
        } catch (Exception e) {
            callback.onLoginFailed(-1);
        }
    }

    /**
     * The answer of a sign-in: the account's session is saved, then the screen is told.
     */
    public static class LoginCallback extends HttpApiCallBack<LoginInfo> {
        private final LoginPresenter presenter;
        private final boolean social;

        public LoginCallback(LoginPresenter presenter, Object owner) {
            this(presenter, owner, false);
        }

        LoginCallback(LoginPresenter presenter, Object owner, boolean social) {
            super(owner);
            this.presenter = presenter;
            this.social = social;
        }

        @Override
        public void onResult(int errCode, String msg, LoginInfo info) {
            if (errCode != 0 || info == null || info.user == null) {
                presenter.callback.onLoginFailed(errCode);
                return;
            }
            WeatherCore.getInstance().getUserModule().registerSuccess(info);
            if (social) {
                // the reply does not tell a new account from a known one
                presenter.callback.onAuthSuccess(false);
            } else {
                presenter.callback.onLoginSuccess();
            }
        }
    }
}
