/*
 * Throws a NullPointerException on the calling thread, so the crash surfaces wherever trigger is
 * called unless it is caught.
 */
package com.bytedance.crashtrigger.factory.crash.java;

import android.content.Context;

import com.bytedance.crashtrigger.factory.crash.CrashTrigger;

public class NullPointerCrash extends CrashTrigger {
    @Override
    public final void trigger(Context context) {
        throw new NullPointerException("Crash Trigger Test NullPointerException.");
    }
}
