/*
 * Reports the feed's count to the recycler base: all adapter items when load more is on, otherwise
 * content items only, and zero without an adapter.
 */
package com.ss.android.buzz.feed.framework

import com.ss.android.uilib.base.page.ArticleRecycleViewBase

class AdapterItemCountProvider(val f: AbsFeedFragment) :
    ArticleRecycleViewBase.ItemCountProvider {
    override fun getCount(): Int {
        return if (f.isLoadMoreEnabled()) f.adapter?.itemCount
            ?: 0 else f.adapter?.getContentItems()?.size ?: 0
    }
}
