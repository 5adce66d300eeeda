/*
 * Mutable wrapper around one public boolean, enabled, set by the constructor.
 */
package com.ss.android.application.app.e;

public final class PushFlag {
    public boolean enabled;

    public PushFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
