package com.bytedance.crash.collect;

/** Settings of the crash reporter that its collectors and tasks read (name as they use it). */
public final class ActionBarConfig {
    /** Logs the reporter's own steps when set. */
    public boolean debug;
}
