/*
 * Event with no fields, built by passing null to ComponentEvent.
 */
package com.ss.android.buzz.feed.component.action;

public final class DigAction extends ComponentEvent {
    public DigAction() {
        super(null);
    }
}
