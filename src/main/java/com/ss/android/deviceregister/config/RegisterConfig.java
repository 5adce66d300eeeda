package com.ss.android.deviceregister.config;

import com.ss.android.common.CommonConfig;

/**
 * Settings of the device registration, given by the app-log setup before AppLog.init: the app's
 * identity, the install channel, the platform (aid) and the release build.
 */
public final class RegisterConfig {
    public static volatile CommonConfig commonConfig;
    public static volatile String channel;
    public static volatile int platformId;
    public static volatile String releaseBuild;

    private RegisterConfig() {
    }
}
