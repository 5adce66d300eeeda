/*
 * Immutable event pairing a buzz id with the PollInfo value for that buzz, both fixed at
 * construction.
 */
package com.ss.android.buzz.eventbus;

import com.ss.android.buzz.PollInfo;

public final class BuzzActionEvent {
    public final long buzzId;
    public final PollInfo action;

    public BuzzActionEvent(long buzzId, PollInfo action) {
        this.buzzId = buzzId;
        this.action = action;
    }
}
