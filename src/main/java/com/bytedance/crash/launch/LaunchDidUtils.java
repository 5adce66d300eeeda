package com.bytedance.crash.launch;

import com.bytedance.crash.CrashManager;
import com.bytedance.crash.collect.ActionBarConfig;

public final class LaunchDidUtils {
    private LaunchDidUtils() {
    }

    /** The device id known at this launch: the stored one, else the app's. */
    public static String getLaunchDid(ActionBarConfig config) {
        String deviceId = CrashManager.getDeviceInfo().deviceId;
        return deviceId != null ? deviceId : CrashManager.params.getDeviceId();
    }
}
