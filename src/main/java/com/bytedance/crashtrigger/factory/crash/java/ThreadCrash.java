/*
 * Starts a new thread that throws a NullPointerException, so trigger returns normally and the
 * crash reaches that thread's uncaught-exception handling.
 */
package com.bytedance.crashtrigger.factory.crash.java;

import android.content.Context;

import com.bytedance.crashtrigger.factory.crash.CrashTrigger;

public class ThreadCrash extends CrashTrigger {
    @Override
    public final void trigger(Context context) {
        new Thread() {
            @Override
            public final void run() {
                throw new NullPointerException("Thread Test Java Crash.");
            }
        }.start();
    }
}
