package com.bytedance.crashtrigger.factory.crash.nativeC;

/**
 * Entry points of the native library "break" that TriggerDialog loads; each one crashes in native
 * code, as the dialog's native entries name them.
 */
public final class NativeCrashImpl {
    private NativeCrashImpl() {
    }

    public static native void NativeCrashMapM();

    public static native void NativeCrashMapT();

    public static native void NativeCrashRegisterM();

    public static native void NativeCrashRegisterT();
}
