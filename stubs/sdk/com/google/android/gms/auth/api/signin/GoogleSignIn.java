// Stand-in for Google sign-in's GoogleSignIn: no account signs in by itself. The sign-in screen's result gives the
// account that a test set with setTestAccount, or, with none set, fails as cancelled by the user.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
    // the sign-in status code for a sign-in cancelled by the user
    private static final int SIGN_IN_CANCELLED = 12501;
    private static volatile GoogleSignInAccount testAccount;
    private static volatile GoogleSignInAccount lastSignedIn;

    /** For tests: the account that the next sign-ins give (null: none). */
    public static void setTestAccount(GoogleSignInAccount account) {
        testAccount = account;
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient();
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = testAccount;
        if (account == null) {
            return Tasks.forException(new ApiException(SIGN_IN_CANCELLED));
        }
        lastSignedIn = account;
        return Tasks.forResult(account);
    }

    /** The account the last sign-in gave, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedIn;
    }
}
