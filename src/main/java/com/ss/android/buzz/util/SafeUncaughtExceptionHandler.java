/*
 * Uncaught-exception handler that filters before delegating: a TimeoutException on the thread
 * named FinalizerWatchdogDaemon is dropped, and every other exception is passed to defaultHandler.
 */
package com.ss.android.buzz.util;

import java.util.concurrent.TimeoutException;

public final class SafeUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Delegate for all exceptions that are not ignored; while it is null, every exception reaching
     * this handler is dropped.
     */
    public static Thread.UncaughtExceptionHandler defaultHandler;
    public static final SafeUncaughtExceptionHandler INSTANCE = new SafeUncaughtExceptionHandler();

    @Override // java.lang.Thread.UncaughtExceptionHandler
    public final void uncaughtException(Thread thread, Throwable th) {
        Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
        boolean ignore = false;
        if (thread != null) {
            String name = thread.getName();
            // Finalizer watchdog timeouts are swallowed instead of crashing the app
            if (name != null && name.equals("FinalizerWatchdogDaemon") && (th instanceof TimeoutException)) {
                ignore = true;
            }
        }
        if (!ignore && (uncaughtExceptionHandler = defaultHandler) != null) {
            uncaughtExceptionHandler.uncaughtException(thread, th);
        }
    }
}
