/*
 * Turns Facebook sign-in results into a social login request on the activity's LoginPresenter. A
 * result can arrive as a CryptoUtil through onSuccess, which is copied into a SocialAuthAccount,
 * or directly as an account; both paths end in onProfileLoaded. Cancel and error are only logged.
 */
package com.syvitia.android.weather.ui.login;

import android.util.Log;

import com.syvitia.android.auth.SocialAuthListener;
import com.syvitia.android.auth.model.SocialAuthAccount;
import com.syvitia.android.weather.ui.login.presenter.impl.LoginPresenter;
import com.syvitia.libs.auth.AuthListener;
import com.syvitia.libs.auth.bean.CryptoUtil;

final class FacebookLoginListener implements SocialAuthListener, AuthListener {
    final LoginActivity activity;
    FacebookLoginListener(LoginActivity activity){this.activity=activity;}

    @Override
    public final void onSuccess(CryptoUtil info) {
        // When LoginActivity reuses an existing access token it fills only token and userId, so
        // display name and avatar stay unset here and print as null in the log below.
        SocialAuthAccount account = new SocialAuthAccount();
        account.setToken(info.token);
        account.setUserId(info.userId);
        account.setDisplayName(info.userName);
        account.setAvatar(info.avatarUrl);
        onProfileLoaded(account);
    }

    @Override
    public final void onProfileLoaded(SocialAuthAccount account) {

        // The cast holds because LoginActivity.createPresenter returns a LoginPresenter; this
        // listener always passes 2 as the first socialLogin argument, followed by the user id and
        // token.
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
