package com.ss.android.buzz.feed.framework

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.data.ArticleCardData

/**
 * Lambda that maps a child view of [recView] to its card data.
 */
class VisibleCardMapper(
        private val adapter: FeedExtendAdapter,
        private val firstPosition: Int,
        private val lastPosition: Int,
        private val layoutManager: LinearLayoutManager,
        private val recView: MainFeedRecView) : (View) -> ArticleCardData? {
    override fun invoke(it: View): ArticleCardData? {
        // Uses the child's adapter position as the adapter index. Children without a position
        // and items that aren't articles map to null.
        val position = recView.getChildAdapterPosition(it)
        if (position == RecyclerView.NO_POSITION) return null
        return adapter.items[position] as? ArticleCardData
    }
}
