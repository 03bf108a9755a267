// Stand-in for Firebase's FirebaseAuth: the app only takes the instance; no Firebase service is reached here.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
