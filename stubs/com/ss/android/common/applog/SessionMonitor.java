// Stand-in for the AppLog SDK's session monitor: whether the app is in the foreground and when it
// last went to the foreground or background. A thread waiting for the foreground waits on lock
// with waiting set.
package com.ss.android.common.applog;

public final class SessionMonitor {
    public final Object lock = new Object();
    public volatile boolean foreground;
    public volatile boolean waiting;
    /** First time the app came to the foreground (0 before). */
    public volatile long foregroundTime;
    public volatile long backgroundTime;

}
