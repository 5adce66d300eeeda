/*
 * Event with no fields, built by passing null to ComponentEvent.
 */
package com.ss.android.buzz.feed.component.action;

public final class FavAction extends ComponentEvent {
    public FavAction() {
        super(null);
    }
}
