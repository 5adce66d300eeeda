/*
 * Chooses once, at class load, how to read total device memory from ActivityManager.MemoryInfo,
 * depending on the platform level.
 */
package com.ss.android.utils.compat;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.os.Build;

public final class ActivityManagerCompat {

    public static LegacyActivityManagerImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            impl = new ModernActivityManagerImpl();
        } else {
            impl = new LegacyActivityManagerImpl();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static final class ModernActivityManagerImpl extends LegacyActivityManagerImpl {

        private ModernActivityManagerImpl() {
        }

        @Override
        public long getTotalMemory(ActivityManager.MemoryInfo mi) {
            return mi.totalMem;
        }
    }

    public static class LegacyActivityManagerImpl {

        private LegacyActivityManagerImpl() {
        }

        /**
         * MemoryInfo.totalMem only exists from API 16, so older platforms get 0 here.
         */
        public long getTotalMemory(ActivityManager.MemoryInfo mi) {
            return 0L;
        }
    }
}
