// Stand-in for Google sign-in's GoogleSignInClient: gives the intent of the sign-in screen (none exists here: the
// caller's activity gets its result back) and revokes access.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {

    GoogleSignInClient() {
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public Task<Void> revokeAccess() {
        return Tasks.forResult(null);
    }
}
