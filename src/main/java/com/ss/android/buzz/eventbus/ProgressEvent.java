/*
 * Mutable event with an int state and a long position, both zero by default.
 */
package com.ss.android.buzz.eventbus;

public final class ProgressEvent {
    public int state;
    public long position;
}
