/*
 * Base view holder for article-card data; it keeps an analytics logger and an analyse-event helper
 * for subclasses, and its own bind does nothing.
 */
package com.ss.android.buzz.status.doublelist.base

import android.view.View
import com.ss.android.buzz.analyse.AnalyseEvent
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.analyse.FeedAnalyseLogger
import com.ss.android.buzz.feed.data.ArticleCardData

open class CardViewHolder<Data : ArticleCardData>(
    itemView: View,
    val cardCallback: FeedAnalyseLogger?,
    val analyseHelper: AnalyseEvent?
) : FeedViewHolder<Data>(itemView) {

    override fun bind(data: Data) {
        // Nothing to bind at this level.
    }
}
