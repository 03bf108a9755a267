// Stand-in for the Facebook SDK's LoginManager: no account signs in by itself. A login opens the Facebook login
// screen (none exists here: the caller's activity gets its result back); an OK result signs in the account that a
// test set with setTestAccount, making its token and profile current, and a cancelled one reports the cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;
import com.facebook.internal.CallbackManagerImpl;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static final int REQUEST_CODE = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
    private static volatile String[] testAccount;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** For tests: the account (id, token, name) that the next logins give (a null id: none). */
    public static void setTestAccount(String userId, String token, String name) {
        testAccount = userId == null ? null : new String[]{userId, token, name};
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (resultCode, data) -> {
            String[] account = testAccount;
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (account == null) {
                callback.onError(new FacebookException("Login failed: no account"));
            } else {
                AccessToken.setCurrentAccessToken(new AccessToken(account[1], account[0]));
                callback.onSuccess(new LoginResult());
                Profile.setCurrentProfile(new Profile(account[0], account[2]));
            }
            return true;
        });
    }

    public void unregisterCallback(CallbackManager callbackManager) {
        ((CallbackManagerImpl) callbackManager).unregisterCallback(REQUEST_CODE);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent("com.facebook.LOGIN").putExtra("permissions", permissions.toArray(new String[0])), REQUEST_CODE);
    }
}
