package com.ss.android.dynamic.supertopic.listgroup.list.presenter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem2
import com.ss.android.uilib.feed.LayoutManagerHelper
import com.ss.android.utils.safeGet

/**
 * Reports an impression for each completely visible topic row, at most once per topic id.
 */
class TopicScrollListener(val presenter: TopicListPresenter) : RecyclerView.OnScrollListener() {

    private var lastPosition = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val pos = LayoutManagerHelper.getFirstCompletelyVisiblePosition(recyclerView.layoutManager)
        val last = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastCompletelyVisibleItemPosition() ?: pos
        // Only acts when the last completely visible position changes, so repeated state changes
        // at one spot report nothing.
        if (lastPosition != last) {
            lastPosition = last
            for (p in pos..last) {
                (presenter.adapter.items.safeGet(p) as? TopicItem2)?.let {
                    val topic = it.topic
                    if (topic != null && !presenter.shownTopicIds.contains(topic.id)) {
                        presenter.shownTopicIds.add(topic.id)
                        presenter.reportTopicImpression(it)
                    }
                }
            }
            // Read by TopicListPresenter.bindViewHolder to limit which bound rows are reported.
            presenter.lastVisiblePosition = lastPosition
        }
    }
}
