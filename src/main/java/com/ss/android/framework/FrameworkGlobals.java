package com.ss.android.framework;

import android.app.Application;

/**
 * Static process-wide values. They stay null or 0 until something assigns them.
 */
public final class FrameworkGlobals {
    public static Application application;
    public static String channel;
    public static int versionCode;
    /** Key of the stored switch that BuzzModelConfig.cachedStringKeyEnable reads. */
    public static String prefSwitchKey = "cached_string_key_enable";
}
