package com.bytedance.crash.event;

import android.util.Log;

/** Crash reporter event settings; events go to the log (this build uploads none). */
public final class EventMonitor {
    /** Cleared when the app sets its own upload endpoints. */
    public static boolean useDefaultUrl = true;

    private EventMonitor() {
    }

    public static void addEvent(Event event) {
        if (event != null) {
            Log.i("EventMonitor", event.toString());
        }
    }
}
