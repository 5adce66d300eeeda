/*
 * Builds a report from a message and the given stack, skipping its first skipDepth frames. It then
 * records the report in CrashManager and logs it, on a new thread when async is set.
 */
package com.bytedance.crash.ensure;

import android.util.Log;

import com.bytedance.crash.CrashManager;

/** Reports caught ("ensure") exceptions with the stack they were reported from. */
public final class EnsureReporter {
    private static final String TAG = "EnsureReporter";

    private EnsureReporter() {
    }

    public static void reportException(final StackTraceElement[] stack, final int skipDepth, final Throwable t,
                                       final String message, boolean async) {
        Runnable report = new Runnable() {
            @Override
            public void run() {
                StringBuilder sb = new StringBuilder(message == null ? "ensure exception" : message);
                if (stack != null) {
                    // Math.max keeps a negative skip from indexing below 0, and a skip past the
                    // end prints no frames; for example, 3 frames with a skip of 2 print only the
                    // last frame.
                    for (int i = Math.max(0, skipDepth); i < stack.length; i++) {
                        sb.append("\n\tat ").append(stack[i]);
                    }
                }
                CrashManager.record("exception", sb.toString(), t);
                Log.w(TAG, sb.toString(), t);
            }
        };
        if (async) {
            new Thread(report, TAG).start();
        } else {
            report.run();
        }
    }
}
