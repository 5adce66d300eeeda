/*
 * Immutable event carrying only a user id.
 */
package com.ss.android.buzz.eventbus;

public final class UserIdEvent {
    public final long userId;

    public UserIdEvent(long userId) {
        this.userId = userId;
    }
}
