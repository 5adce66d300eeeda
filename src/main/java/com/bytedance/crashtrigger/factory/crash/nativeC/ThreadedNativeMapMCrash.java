/*
 * Runs NativeCrashImpl.NativeCrashMapM on a newly started thread, so trigger returns at once and
 * the native call happens off the caller's thread.
 */
package com.bytedance.crashtrigger.factory.crash.nativeC;

import android.content.Context;

import com.bytedance.crashtrigger.factory.crash.CrashTrigger;

public class ThreadedNativeMapMCrash extends CrashTrigger {
    @Override
    public final void trigger(Context context) {
        new Thread() {
            @Override
            public final void run() {
                NativeCrashImpl.NativeCrashMapM();
            }
        }.start();
    }
}
