/*
 * Answers every fetch with a PlaceHolderResult holding two new ColdLaunchPlaceHolderData items and
 * ignores key and context. LocalStreamFetcher delegates refreshing requests here. Its persist does
 * nothing, so placeholder results are never stored.
 */
package com.ss.android.buzz.feed.streamprovider.local

import com.ss.android.buzz.feed.card.placeholder.ColdLaunchPlaceHolderData
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.streamprovider.engine.FeedRequestParams
import com.ss.android.dataprovider.fetcher.CacheFetcher

class PlaceHolderStreamFetcher : CacheFetcher<FeedEngineParams, Any, FeedRequestParams> {
    companion object

    val fetcherName = "PlaceHolderStreamFetcher"

    override fun fetch(key: FeedEngineParams, context: FeedRequestParams): Any? {
        return PlaceHolderResult(listOf<FeedItem>(ColdLaunchPlaceHolderData(), ColdLaunchPlaceHolderData()))
    }

    override fun persist(key: FeedEngineParams, context: FeedRequestParams, source: Any) {
    }
}
