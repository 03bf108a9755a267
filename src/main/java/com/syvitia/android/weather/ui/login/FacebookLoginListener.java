package com.syvitia.android.weather.ui.login;

import android.util.Log;

import com.syvitia.android.auth.SocialAuthListener;
import com.syvitia.android.auth.model.SocialAuthAccount;
import com.syvitia.android.weather.ui.login.presenter.impl.LoginPresenter;

final class FacebookLoginListener implements SocialAuthListener {
    final LoginActivity activity;
    FacebookLoginListener(LoginActivity activity){this.activity=activity;}

    @Override
    public final void onProfileLoaded(SocialAuthAccount account) {

        Log.e("LoginActivity", "onProfileLoaded:facebook:" + account.getDisplayName() + "\n" + account.getAvatar() + "\n" + account.getUserId());
        ((LoginPresenter)activity.getPresenter()).socialLogin(2, account.getUserId(), account.getToken());
    }

    @Override
    public final void onCancel() {
        Log.e("LoginActivity", "onCancel: facebook cancel");
    }

    @Override
    public final void onError(Exception e) {
        Log.e("LoginActivity", "onError: facebook error:" + e.getMessage());
    }
}
