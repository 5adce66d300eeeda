package com.ss.android.buzz.bridge2;

import com.ss.android.buzz.feed.bridge.FeedPresenter;
import com.ss.android.buzz.feed.cache.FeedCacheCleaner;
import com.ss.android.buzz.feed.card.CardCoverLoader;

import java.util.List;

public final class FeedCardClearer implements FeedCacheCleaner, FeedPresenter {
    @Override
    public void clear() {
        // Holds CardCoverLoader.lock while emptying the cards list.
        synchronized (CardCoverLoader.lock) {
            ((List) CardCoverLoader.cards.getValue()).clear();
        }
    }
}
