package com.ss.android.application.app.nativeprofile.registry;

public final class ProfileRegistry {

    /** The screen a user's avatar opens (ProfileNavigator): the profile activity. */
    public static Class<?> targetClass = com.ss.android.buzz.profile.BuzzNativeProfileActivity.class;
}
