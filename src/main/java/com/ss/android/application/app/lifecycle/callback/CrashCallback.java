/*
 * Declares a callback that receives an uncaught throwable together with an accompanying string.
 */
package com.ss.android.application.app.lifecycle.callback;

public interface CrashCallback {
    void uncaughtException(Throwable th, String str);
}
