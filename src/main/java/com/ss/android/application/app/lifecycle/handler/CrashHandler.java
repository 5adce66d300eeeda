package com.ss.android.application.app.lifecycle.handler;

import android.util.Log;

import com.ss.android.application.app.lifecycle.AppStateManager;
import com.ss.android.application.app.lifecycle.callback.CrashCallback;
import com.ss.android.application.app.lifecycle.util.StartupProtectorPrefs;

/**
 * Counts the crash for the start protector (StartupProtectorPrefs "crashCount"), reports it to
 * AppStateManager's crash callback and then hands it on to the handler installed before.
 */
public final class CrashHandler implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Thread.UncaughtExceptionHandler previous) {
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            StartupProtectorPrefs.putInt("crashCount", StartupProtectorPrefs.getInt("crashCount", 0) + 1);
            CrashCallback callback = AppStateManager.getInstance().crashCallback;
            if (callback != null) {
                callback.uncaughtException(throwable, Log.getStackTraceString(throwable));
            }
        } catch (Throwable ignored) {
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }
}
