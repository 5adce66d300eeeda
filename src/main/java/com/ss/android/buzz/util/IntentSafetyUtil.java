package com.ss.android.buzz.util;

import android.content.Intent;
import android.os.Build;

public final class IntentSafetyUtil {

    public static boolean isSafeToLaunch(Intent intent) {
        // 0x200000 is Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
        int flags = (intent != null ? intent.getFlags() : 0) & 2097152;
        boolean isHtcOreo = (26 == Build.VERSION.SDK_INT || 27 == Build.VERSION.SDK_INT)
                && "HTC".equalsIgnoreCase(Build.BRAND);
        boolean isOreoOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        // True only below SDK 26, and only for a non-null intent without
        // FLAG_ACTIVITY_RESET_TASK_IF_NEEDED.
        return intent != null && flags == 0 && !isHtcOreo && !isOreoOrAbove;
    }
}
