/*
 * Event with no fields that calls ComponentEvent's no-argument constructor instead of passing
 * null.
 */
package com.ss.android.buzz.feed.component.action;

public final class RefreshAction extends ComponentEvent {
    public RefreshAction() {
        super();
    }
}
