package com.ss.android.buzz.repost.core

import com.ss.android.buzz.repost.model.RepostItem
import com.ss.android.framework.statistic.event2.EventParams

/**
 * The repost list's screen: shows the rows its presenter builds.
 */
interface RepostCommentView {
    fun showItems(items: List<RepostItem>)
    fun postEvent(helper: EventParams)
}
