/*
 * Keeps one static, thread-safe list of SessionExpiredListener instances; copy-on-write lets code
 * iterate it while listeners are added or removed.
 */
package com.ss.android.application.social.account.business.session;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the registered session listeners.
 */
public final class ListenerRegistry {
    public static final ListenerRegistry INSTANCE = new ListenerRegistry();

    public static final CopyOnWriteArrayList<SessionExpiredListener> listeners =
            new CopyOnWriteArrayList<>();
}
