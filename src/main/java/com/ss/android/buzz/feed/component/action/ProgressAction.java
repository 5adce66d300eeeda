/*
 * Event carrying one immutable int count, set once in the constructor; ComponentEvent receives
 * null.
 */
package com.ss.android.buzz.feed.component.action;

public final class ProgressAction extends ComponentEvent {
    public final int count;

    public ProgressAction(int count) {
        super(null);
        this.count = count;
    }
}
