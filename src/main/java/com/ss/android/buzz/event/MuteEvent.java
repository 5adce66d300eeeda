/*
 * Immutable event carrying one muted flag, fixed at construction.
 */
package com.ss.android.buzz.event;

public final class MuteEvent {
    public final boolean muted;

    public MuteEvent(boolean muted) {
        this.muted = muted;
    }
}
