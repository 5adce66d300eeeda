/*
 * Immutable event naming, by id, the buzz that a delete applies to.
 */
package com.ss.android.buzz.eventbus;

public final class DeleteEvent {
    public final long buzzId;

    public DeleteEvent(long buzzId) {
        this.buzzId = buzzId;
    }
}
