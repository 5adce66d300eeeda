/*
 * Base card state carrying an enabled flag; the feed item passed in is not stored.
 */
package com.ss.android.buzz.status.doublelist.filter.state

import com.ss.android.buzz.feed.data.FeedItem

open class CardModelBase(
    model: FeedItem,
    val enabled: Boolean
)
