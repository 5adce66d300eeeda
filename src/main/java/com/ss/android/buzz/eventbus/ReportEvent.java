/*
 * Immutable event carrying the id of the buzz being reported.
 */
package com.ss.android.buzz.eventbus;

public final class ReportEvent {
    public final long buzzId;

    public ReportEvent(long buzzId) {
        this.buzzId = buzzId;
    }
}
