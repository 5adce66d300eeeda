/*
 * Event with no fields, built by passing null to ComponentEvent.
 */
package com.ss.android.buzz.feed.component.action;

public final class SayHeloAction extends ComponentEvent {
    public SayHeloAction() {
        super(null);
    }
}
