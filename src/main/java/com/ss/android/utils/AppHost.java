/*
 * Host-supplied access to the Application, debug and beta-channel flags, and an error-reporting
 * hook.
 */
package com.ss.android.utils;

import android.app.Application;

public interface AppHost {

    Application getApplication();

    boolean isLocalDebug();

    boolean isBetaChannel();

    boolean isDebuggable();

    void reportError(Throwable throwable);
}
