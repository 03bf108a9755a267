// Stand-in for the Facebook SDK's Profile: the signed-in user's profile; changing it tells every tracking
// ProfileTracker.
package com.facebook;

public final class Profile {
    private static Profile currentProfile;
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = currentProfile;
        currentProfile = profile;
        ProfileTracker.notifyChange(old, profile);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
