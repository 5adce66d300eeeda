/*
 * Two public flags, both false at start; enable and disable change only enabled, while dirty is
 * set directly.
 */
package com.ss.android.application.article.ad.state;

public final class ToggleState {
    public boolean enabled;
    public boolean dirty;

    public final void enable() {
        this.enabled = true;
    }

    public final void disable() {
        this.enabled = false;
    }
}
