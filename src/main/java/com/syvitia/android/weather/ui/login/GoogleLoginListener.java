/*
 * Receives the Google account that LoginActivity.onActivityResult builds and passes its user id
 * and ID token to LoginPresenter.socialLogin with 3 as the first argument; errors are logged and
 * cancellation is ignored.
 */
package com.syvitia.android.weather.ui.login;

import android.util.Log;

import com.syvitia.android.auth.SocialAuthListener;
import com.syvitia.android.auth.model.SocialAuthAccount;
import com.syvitia.android.weather.ui.login.presenter.impl.LoginPresenter;

final class GoogleLoginListener implements SocialAuthListener {
    final LoginActivity activity;
    GoogleLoginListener(LoginActivity activity){this.activity=activity;}
    @Override
    public final void onProfileLoaded(SocialAuthAccount account) {
        ((LoginPresenter)activity.getPresenter()).socialLogin(3, account.getUserId(), account.getToken());
    }
    @Override
    public final void onError(Exception e) {
        Log.e("LoginActivity", "onError: " + e.toString());
    }
    @Override
    public final void onCancel() {
    }
}
