/*
 * Mutable wrapper around one public boolean, enabled, set by the constructor.
 */
package com.ss.android.application.app.e;

public final class PushSwitch {
    public boolean enabled;

    public PushSwitch(boolean enabled) {
        this.enabled = enabled;
    }
}
