/*
 * Event carrying one final boolean visible flag, fixed at construction; ComponentEvent receives
 * null.
 */
package com.ss.android.buzz.feed.component.action;

public final class VisibilityAction extends ComponentEvent {
    public final boolean visible;

    public VisibilityAction(boolean visible) {
        super(null);
        this.visible = visible;
    }
}
