/*
 * Feed item carrying the picture cards, a hasMore flag and a viewer state that starts at
 * NOT_AUTH_NOT_SPREAD.
 */
package com.ss.android.buzz.status.statusviewer.card

import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.status.statusviewer.holder.StatusViewerStates

class StatusViewerData : FeedItem() {

    var cards: List<PicCard>? = null
    var hasMore = false
    var state = StatusViewerStates.NOT_AUTH_NOT_SPREAD
}
