/*
 * Immutable event carrying only a buzz id.
 */
package com.ss.android.buzz.eventbus;

public final class BuzzIdEvent {
    public final long buzzId;

    public BuzzIdEvent(long buzzId) {
        this.buzzId = buzzId;
    }
}
