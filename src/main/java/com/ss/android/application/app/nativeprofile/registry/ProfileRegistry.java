package com.ss.android.application.app.nativeprofile.registry;

public final class ProfileRegistry {

    public static Class<?> targetClass;
}
