// Stand-in for the Facebook SDK's ProfileTracker: tracks from its creation until stopTracking(), and is told each
// change of the current Profile made in the application it was created in.
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public abstract class ProfileTracker {
    private static final List<ProfileTracker> tracking = new ArrayList<>();
    private final Object application = FacebookSdk.getApplicationContext();

    public ProfileTracker() {
        tracking.add(this);
    }

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public boolean isTracking() {
        return tracking.contains(this);
    }

    public void stopTracking() {
        tracking.remove(this);
    }

    static void notifyChange(Profile oldProfile, Profile currentProfile) {
        for (ProfileTracker tracker : new ArrayList<>(tracking)) {
            if (tracker.application == FacebookSdk.getApplicationContext()) {
                tracker.onCurrentProfileChanged(oldProfile, currentProfile);
            }
        }
    }
}
