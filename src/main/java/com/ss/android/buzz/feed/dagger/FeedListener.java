/*
 * Receives loaded card data, changes in loading state and integer status changes from a feed
 * engine.
 */
package com.ss.android.buzz.feed.dagger;

import com.ss.android.buzz.feed.data.AggregatedCardData;

public interface FeedListener {
    void onFeedLoaded(AggregatedCardData cardData);

    void onLoadingChanged(boolean loading);

    void onStatusChanged(int status);
}
