/*
 * Decides whether an intent may be launched directly. It returns true only for a non-null intent
 * without FLAG_ACTIVITY_RESET_TASK_IF_NEEDED on a device below Android O.
 */
package com.ss.android.buzz.util;

import android.content.Intent;
import android.os.Build;

public final class IntentSafetyUtil {

    public static boolean isSafeToLaunch(Intent intent) {
        int flags = (intent != null ? intent.getFlags() : 0) & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
        boolean isHtcOreo = (Build.VERSION_CODES.O == Build.VERSION.SDK_INT || Build.VERSION_CODES.O_MR1 == Build.VERSION.SDK_INT)
                && "HTC".equalsIgnoreCase(Build.BRAND);
        boolean isOreoOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
        return intent != null && flags == 0 && !isHtcOreo && !isOreoOrAbove;
    }
}
