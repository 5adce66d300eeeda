/*
 * Pairs a list of feed items with a position, as posted by FeedViewModel.insertItems.
 */
package com.ss.android.buzz.feed.framework.base

import com.ss.android.buzz.feed.data.FeedItem

class CardListUpdate(var cardList: List<FeedItem>, var position: Int)
