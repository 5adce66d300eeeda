/*
 * Holds a visibility string that starts as "visible" and may be reassigned.
 */
package com.ss.android.application.app.e;

public final class VisibilityState {
    public String visibility;

    public VisibilityState() {
        this.visibility = "visible";
    }
}
