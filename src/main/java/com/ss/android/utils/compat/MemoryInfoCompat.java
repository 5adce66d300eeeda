/*
 * Reads the clean-memory and swappable-PSS totals from Debug.MemoryInfo; callers use the impl
 * field directly, which holds the KitKat implementation from API 19 and the fallback otherwise.
 */
package com.ss.android.utils.compat;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Debug;

public final class MemoryInfoCompat {

    public static LegacyMemoryImpl impl;

    static {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            impl = new ModernMemoryImpl();
        } else {
            impl = new LegacyMemoryImpl();
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static final class ModernMemoryImpl extends LegacyMemoryImpl {

        private ModernMemoryImpl() {
        }

        @Override
        public int getPrivateCleanMemory(Debug.MemoryInfo info) {
            // These total getters exist only from API 19, which is why this subclass is chosen
            // only at that level.
            return info.getTotalPrivateClean();
        }

        @Override
        public int getSharedCleanMemory(Debug.MemoryInfo info) {
            return info.getTotalSharedClean();
        }

        @Override
        public int getSwappablePss(Debug.MemoryInfo info) {
            return info.getTotalSwappablePss();
        }
    }

    public static class LegacyMemoryImpl {

        private LegacyMemoryImpl() {
        }

        public int getPrivateCleanMemory(Debug.MemoryInfo info) {
            // -1 stands for a value this platform cannot supply and cannot be mistaken for a real
            // kilobyte count.
            return -1;
        }

        public int getSharedCleanMemory(Debug.MemoryInfo info) {
            return -1;
        }

        public int getSwappablePss(Debug.MemoryInfo info) {
            return -1;
        }
    }
}
