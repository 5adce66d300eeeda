package com.ss.android.application.app.notify.constants;

/**
 * Timing limits of the notify strategies.
 */
public final class NotifyTimings {
    /**
     * Least time in ms since the last push before a delayed show is scheduled on screen on. At 0
     * only a negative elapsed time (clock set back) blocks scheduling.
     */
    public static final long minDelayShowInterval = 0L;

    private NotifyTimings() {
    }
}
