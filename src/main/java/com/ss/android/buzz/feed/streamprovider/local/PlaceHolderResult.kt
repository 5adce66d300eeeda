/*
 * Holds the placeholder feed items that PlaceHolderStreamFetcher hands back instead of real
 * content.
 */
package com.ss.android.buzz.feed.streamprovider.local

import com.ss.android.buzz.feed.data.FeedItem

class PlaceHolderResult(val placeHolderModels: List<FeedItem>)
