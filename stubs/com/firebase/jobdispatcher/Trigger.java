// Stand-in for firebase-jobdispatcher's com.firebase.jobdispatcher.Trigger (library not served).
package com.firebase.jobdispatcher;

public final class Trigger {
    private Trigger() {
    }

    /** A window from windowStart to windowEnd seconds after scheduling (the repo's t.b). */
    public static t.b executionWindow(int windowStart, int windowEnd) {
        if (windowStart < 0) {
            throw new IllegalArgumentException("Window start can't be less than 0");
        }
        if (windowEnd < windowStart) {
            throw new IllegalArgumentException("Window end can't be less than window start");
        }
        return new t.b(windowStart, windowEnd);
    }
}
