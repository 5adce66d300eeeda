/*
 * Immutable event carrying the id of the buzz being dismissed.
 */
package com.ss.android.buzz.eventbus;

public final class DismissEvent {
    public final long buzzId;

    public DismissEvent(long buzzId) {
        this.buzzId = buzzId;
    }
}
