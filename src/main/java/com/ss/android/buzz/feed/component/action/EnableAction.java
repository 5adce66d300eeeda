/*
 * Event carrying one immutable boolean, set once in the constructor; ComponentEvent receives null.
 */
package com.ss.android.buzz.feed.component.action;

public final class EnableAction extends ComponentEvent {
    public final boolean enabled;

    public EnableAction(boolean enabled) {
        super(null);
        this.enabled = enabled;
    }
}
