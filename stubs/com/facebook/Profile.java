/*
 * Stand-in (stubs/) for the Facebook SDK, a sign-in service that is not rebuilt here: the signed-in person; a change is told to the trackers that are tracking.
 */
package com.facebook;

import java.util.ArrayList;
import java.util.List;

public class Profile {
    private static Profile currentProfile;
    static final List<ProfileTracker> trackers = new ArrayList<>();
    private final String id;
    private final String name;

    public Profile(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        Profile old = currentProfile;
        currentProfile = profile;
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(old, profile);
        }
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
