package com.ss.android.buzz.feed.card.draft

import com.ss.android.buzz.feed.data.FeedItem

/**
 * The card on top of the own profile's post list that counts the local drafts.
 */
class DraftCardModel(val count: Int) : FeedItem()
