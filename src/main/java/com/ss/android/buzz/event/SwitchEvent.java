/*
 * Immutable event carrying one enabled flag, fixed at construction.
 */
package com.ss.android.buzz.event;

public final class SwitchEvent {
    public final boolean enabled;

    public SwitchEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
