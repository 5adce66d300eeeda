package com.bytedance.crash.event;

/** Crash reporter event settings. */
public final class EventMonitor {
    /** Cleared when the app sets its own upload endpoints. */
    public static boolean useDefaultUrl = true;

    private EventMonitor() {
    }
}
