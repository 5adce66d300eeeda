/*
 * Feed engine contract: bind it to a fragment with a coroutine context and dependencies, load or
 * refresh a feed while reporting to a FeedListener, read its feed type, and release it.
 */
package com.ss.android.buzz.feed.dagger;

import androidx.fragment.app.Fragment;

import com.ss.android.buzz.feed.data.AggregatedCardData;

import java.util.Map;

import kotlin.coroutines.CoroutineContext;

public interface FeedEngine {
    void bindFragment(CoroutineContext coroutine, Fragment fragment, FeedDependencies dependencies, Map<String, ?> map);

    void loadFeed(CoreEngineParam coreEngineParam, AggregatedCardData aggregatedCardData, FeedListener feedListener);

    void refreshFeed(CoreEngineParam coreEngineParam, AggregatedCardData aggregatedCardData, FeedListener feedListener);

    void release();

    int getFeedType();
}
