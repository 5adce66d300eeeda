/*
 * Serves as both a feed cache cleaner and a feed presenter, whose clear empties CardCoverLoader's
 * shared local card list while holding that loader's lock.
 */
package com.ss.android.buzz.bridge2;

import com.ss.android.buzz.feed.bridge.FeedPresenter;
import com.ss.android.buzz.feed.cache.FeedCacheCleaner;
import com.ss.android.buzz.feed.card.CardCoverLoader;

public final class FeedCardClearer implements FeedCacheCleaner, FeedPresenter {
    @Override
    public void clear() {
        // Holds CardCoverLoader's lock while emptying its card list.
        synchronized (CardCoverLoader.INSTANCE.getLock()) {
            CardCoverLoader.INSTANCE.getMLocalCardList().clear();
        }
    }
}
