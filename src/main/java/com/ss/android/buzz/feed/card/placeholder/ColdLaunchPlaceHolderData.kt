package com.ss.android.buzz.feed.card.placeholder

import com.ss.android.buzz.feed.data.FeedItem

/**
 * Empty card shown in the feed at cold launch until the first real cards arrive.
 */
class ColdLaunchPlaceHolderData : FeedItem()
