/*
 * Event with no fields, built by passing null to ComponentEvent.
 */
package com.ss.android.buzz.feed.component.action;

public final class ShareAction extends ComponentEvent {
    public ShareAction() {
        super(null);
    }
}
