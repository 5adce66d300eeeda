package com.ss.android.dynamic.supertopic.listgroup.list.presenter

import androidx.recyclerview.widget.RecyclerView
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.TopicItem2
import com.ss.android.uilib.feed.LayoutManagerHelper
import com.ss.android.utils.safeGet

/**
 * Reports an impression for the first completely visible topic row, at most once per topic id.
 */
class TopicScrollListener(val presenter: TopicListPresenter) : RecyclerView.OnScrollListener() {

    private var lastPosition = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        val pos = LayoutManagerHelper.getFirstCompletelyVisiblePosition(recyclerView.layoutManager)
        // Only acts when the first completely visible position changes, so repeated state changes
        // at one spot report nothing.
        if (lastPosition != pos) {
            lastPosition = pos
            (presenter.adapter.items.safeGet(pos) as? TopicItem2)?.let {
                val topic = it.topic
                if (topic != null && !presenter.shownTopicIds.contains(topic.id)) {
                    presenter.shownTopicIds.add(topic.id)
                    presenter.reportTopicImpression(it)
                }
            }
            // Read by TopicListPresenter.bindViewHolder to limit which bound rows are reported.
            presenter.lastVisiblePosition = lastPosition
        }
    }
}
