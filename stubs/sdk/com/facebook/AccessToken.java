// Stand-in for the Facebook SDK's AccessToken: the token of the signed-in user, set by a login and kept, like the
// SDK keeps it, in the app's preferences.
package com.facebook;

import android.content.SharedPreferences;

public final class AccessToken {
    private final String token;
    private final String userId;

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    private static SharedPreferences store() {
        return FacebookSdk.getApplicationContext().getSharedPreferences("com.facebook.AccessTokenManager", 0);
    }

    public static AccessToken getCurrentAccessToken() {
        String token = store().getString("token", null);
        return token == null ? null : new AccessToken(token, store().getString("userId", null));
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        store().edit().putString("token", accessToken == null ? null : accessToken.token)
                .putString("userId", accessToken == null ? null : accessToken.userId).apply();
    }

    // Tokens here do not expire.
    public static boolean isCurrentAccessTokenActive() {
        return getCurrentAccessToken() != null;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }
}
