package com.syvitia.android.auth;

import com.syvitia.android.auth.model.SocialAuthAccount;

/**
 * The outcome of a sign-in with a social account.
 */
public interface SocialAuthListener {

    void onProfileLoaded(SocialAuthAccount account);

    void onError(Exception e);

    void onCancel();
}
