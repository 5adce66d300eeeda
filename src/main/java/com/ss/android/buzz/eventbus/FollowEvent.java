/*
 * Immutable event recording a user id and whether that user is now followed (true) or not (false).
 */
package com.ss.android.buzz.eventbus;

public final class FollowEvent {
    public final long userId;
    public final boolean followed;

    public FollowEvent(long userId, boolean followed) {
        this.userId = userId;
        this.followed = followed;
    }
}
