package com.syvitia.android.auth.google;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.syvitia.android.auth.SocialAuthListener;

/**
 * Google sign-in of a screen: the screen makes the sign-in client on first use, starts the
 * sign-in from its activity and hands the result to the listener.
 */
public class GoogleAuth {
    public final Activity activity;
    public final String webClientId;
    public final SocialAuthListener listener;
    public GoogleSignInClient signInClient;

    public GoogleAuth(Activity activity, String webClientId, SocialAuthListener listener) {
        this.activity = activity;
        this.webClientId = webClientId;
        this.listener = listener;
    }
}
