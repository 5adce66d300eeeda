package com.bytedance.crash;

import android.util.Log;

/** Errors of the crash reporter itself: logged under their tag, never rethrown. */
public final class InnerErrorMonitor {
    public static final InnerErrorMonitor instance = new InnerErrorMonitor();

    private InnerErrorMonitor() {
    }

    public void report(String tag, Throwable t) {
        Log.w("InnerErrorMonitor", tag, t);
    }
}
