package com.bytedance.crash;

/** Told of each crash of the kinds it is registered for in the callback center. */
public interface CrashCallback {
    /** filePath is where the crash was written, null when it was kept in memory only. */
    default void onCrash(CrashType crashType, String filePath, Thread thread) {
    }
}
