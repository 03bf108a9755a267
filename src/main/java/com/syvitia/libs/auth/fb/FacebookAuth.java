/*
 * Wraps Facebook login for a lifecycle-bound screen and reports the signed-in user to an
 * AuthListener. The constructor registers the instance as a lifecycle observer, creates a callback
 * manager and a profile tracker, and registers a login callback on the login manager of a
 * LoginButton it builds. Success reaches the listener only when the current profile changes, while
 * cancel and error come straight from the login callback. release undoes these registrations on
 * destroy.
 */
package com.syvitia.libs.auth.fb;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.ImageRequest;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.firebase.auth.FirebaseAuth;
import com.syvitia.libs.auth.AuthListener;
import com.syvitia.libs.auth.bean.CryptoUtil;

public class FacebookAuth implements LifecycleObserver {

    public FirebaseAuth firebaseAuth;
    public CallbackManager callbackManager;
    private ProfileTracker profileTracker;
    public AuthListener listener;
    public LoginButton loginButton;

    /**
     * The context must also be a LifecycleOwner, or the cast below throws ClassCastException;
     * registering here is what makes release run at ON_DESTROY.
     */
    public FacebookAuth(Context context, AuthListener listener) {

        this.listener = listener;
        ((LifecycleOwner) context).getLifecycle().addObserver(this);

        firebaseAuth = FirebaseAuth.getInstance();

        callbackManager = CallbackManager.Factory.create();

        // Reports success: when a non-null profile becomes current and a listener is set, it packs
        // the current token, user id, profile name and a picture URL into a CryptoUtil and passes
        // it to onSuccess. A null profile, as after logout, reports nothing.
        profileTracker = new ProfileTracker() {
            @Override
            public final void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                if (currentProfile != null && FacebookAuth.this.listener != null) {
                    CryptoUtil info = new CryptoUtil();

                    AccessToken token = AccessToken.getCurrentAccessToken();
                    info.token = token.getToken();
                    info.userId = token.getUserId();
                    info.userName = currentProfile.getName();
                    String avatar = null;
                    // The token is added to the picture request only while it is active; otherwise
                    // an empty string is passed and the 120 by 120 picture URI is built without
                    // it.
                    String accessToken = AccessToken.isCurrentAccessTokenActive() ? AccessToken.getCurrentAccessToken().getToken() : "";
                    Uri uri = ImageRequest.getProfilePictureUri(currentProfile.getId(), 120, 120, accessToken);
                    if (uri != null) {
                        avatar = String.valueOf(uri);
                    }
                    info.avatarUrl = avatar;

                    FacebookAuth.this.listener.onSuccess(info);
                }
            }
        };

        // The button is never added to a layout here; it holds the login manager that the callback
        // is registered on and later unregistered from.
        loginButton = new LoginButton(context);
        loginButton.setReadPermissions("email", "public_profile");
        FacebookCallback<LoginResult> facebookCallback = new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The user info is delivered through the profile tracker.
            }

            @Override
            public void onCancel() {
                Log.d("FacebookLogin", "facebook:onCancel");
                if (FacebookAuth.this.listener != null) {
                    FacebookAuth.this.listener.onCancel();
                }
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("FacebookLogin", "facebook:onError", error);
                if (FacebookAuth.this.listener != null) {
                    FacebookAuth.this.listener.onError(error);
                }
            }
        };
        LoginManager loginManager = loginButton.getLoginManager();
        if (!(callbackManager instanceof CallbackManagerImpl)) {
            throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
        }
        CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
        int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
        loginManager.registerCallback(callbackManager, facebookCallback);
    }

    /**
     * Runs when the owner's lifecycle reaches ON_DESTROY; the fields are nulled so that a second
     * call does nothing.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void release() {
        if (profileTracker != null) {
            if (profileTracker.isTracking()) {
                profileTracker.stopTracking();
            }
            profileTracker = null;
        }

        if (loginButton != null) {
            loginButton.getLoginManager().unregisterCallback(callbackManager);
            loginButton = null;
        }
    }
}
