/*
 * Calls NativeCrashImpl.NativeCrashMapM on the calling thread; trigger returns only if that call
 * returns.
 */
package com.bytedance.crashtrigger.factory.crash.nativeC;

import android.content.Context;

import com.bytedance.crashtrigger.factory.crash.CrashTrigger;

public class NativeMapMCrash extends CrashTrigger {
    @Override
    public final void trigger(Context context) {
        NativeCrashImpl.NativeCrashMapM();
    }
}
