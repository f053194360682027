// Stand-in for the Facebook SDK's Profile.
package com.facebook;

/**
 * Holds only a name, unlike the SDK's Profile.
 */
public class Profile {
    private static volatile Profile currentProfile;

    private final String name;

    public Profile(String name) {
        this.name = name;
    }

    public static Profile getCurrentProfile() {
        return currentProfile;
    }

    public static void setCurrentProfile(Profile profile) {
        currentProfile = profile;
    }

    public String getName() {
        return name;
    }
}
