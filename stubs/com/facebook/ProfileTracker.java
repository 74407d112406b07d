/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: hears changes of the current profile while tracking.
 */
package com.facebook;

public abstract class ProfileTracker {
    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        Profile.trackers.add(this);
    }

    public void stopTracking() {
        Profile.trackers.remove(this);
    }
}
