/*
 * Event naming an item by its ids; @JvmOverloads lets Java callers omit feedItem.
 */
package com.ss.android.buzz.eventbus

import com.ss.android.buzz.feed.data.FeedItem

class FeedItemEvent @JvmOverloads constructor(val groupId: Long, val itemId: Long, val fromCache: Boolean, val feedItem: FeedItem? = null)
