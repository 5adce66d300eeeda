/*
 * Base footer feed item: its diff hooks return no change payload and count another item as the
 * same only when it equals this one.
 */
package com.ss.android.buzz.feed.framework.headerfooter

import com.ss.android.buzz.feed.data.CardListItem
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.utils.ui.diff.DiffItem

/**
 * Footer 数据。
 */
open class BaseFooterModel : FeedItem(), CardListItem {
    override fun getPayLoad(newItem: DiffItem): Any? {
        return null
    }

    override fun areItemSame(newItem: DiffItem): Boolean {
        return this == newItem
    }
}
