/*
 * Process-wide cache from a long id to its last recorded follow state. putFollowStatus overwrites
 * any earlier value for the same id, and isFollowed reads it back. A session listener bound in the
 * static block clears every entry when onSuccess fires.
 */
package com.ss.android.buzz.feed.component.follow.presenter;

import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.spipe.SpipeSession;
import com.ss.android.application.social.account.business.model.callback.AccountActionListener;

import java.util.HashMap;
import java.util.Map;

public final class FollowStatusCache {
    public static final FollowStatusCache INSTANCE = new FollowStatusCache();
    public static final Map<Long, Boolean> followStatusMap = new HashMap<>();

    public final void putFollowStatus(long id, boolean followed) {
        followStatusMap.put(Long.valueOf(id), Boolean.valueOf(followed));
    }

    /** The last known follow state of the id, or null when none is cached. */
    public final Boolean isFollowed(long id) {
        return followStatusMap.get(id);
    }

    static {
        // Runs once at class initialization, after INSTANCE and the map exist, so the callback
        // always sees a non-null map; onError leaves entries in place.
        ServiceRegistry.getFirst(SpipeSession.class).bind(new AccountActionListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
            }

            @Override
            public void onSuccess() {
                followStatusMap.clear();
            }
        });
    }
}
