package com.ss.android.utils.kit;

import android.content.pm.ApplicationInfo;

import com.ss.android.framework.FrameworkGlobals;

/**
 * Tells debug builds from release ones.
 */
public final class DebugUtils {

    /** True when the installed app is debuggable; false before the Application is known. */
    public static boolean isDebug() {
        if (FrameworkGlobals.application == null) {
            return false;
        }
        ApplicationInfo info = FrameworkGlobals.application.getApplicationInfo();
        return info != null && (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
