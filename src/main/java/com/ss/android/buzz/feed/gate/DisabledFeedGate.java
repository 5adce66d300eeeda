/*
 * FeedGate implementation whose isEnabled always returns false, so the gate stays closed.
 */
package com.ss.android.buzz.feed.gate;

public final class DisabledFeedGate implements FeedGate {

    @Override
    public final boolean isEnabled() {
        return false;
    }
}
