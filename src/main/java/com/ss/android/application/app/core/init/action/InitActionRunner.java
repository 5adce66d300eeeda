package com.ss.android.application.app.core.init.action;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;

import com.ss.android.utils.ExceptionReporter;

/**
 * Runs an init action on the calling thread, logs its result and time, and reports what it
 * throws instead of passing it on.
 */
public final class InitActionRunner {
    private static final String TAG = "InitActionRunner";

    private InitActionRunner() {
    }

    /** Returns the action's result; false when it threw. */
    public static boolean run(Context context, InitAction action) {
        long start = SystemClock.uptimeMillis();
        boolean result = false;
        try {
            result = action.run(context);
        } catch (Throwable t) {
            ExceptionReporter.report(t);
        }
        Log.d(TAG, action.getName() + " done: " + result + ", cost " + (SystemClock.uptimeMillis() - start) + " ms");
        return result;
    }
}
