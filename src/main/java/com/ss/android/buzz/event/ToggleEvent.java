/*
 * Immutable event carrying one enabled flag; it has the same shape as SwitchEvent but is a
 * distinct type.
 */
package com.ss.android.buzz.event;

public final class ToggleEvent {
    public final boolean enabled;

    public ToggleEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
