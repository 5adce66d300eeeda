package com.ss.android.buzz.status.statusviewer.holder

import android.view.View
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.framework.statistic.event2.EventParams

abstract class StatusViewHolder(val rootView: View, var eventParamHelper: EventParams) : FeedViewHolder<StatusDataInfo>(rootView) {

    /**
     * Default does nothing, so a subclass only overrides this when it has something to render.
     */
    override fun bind(item: StatusDataInfo) {}

    /**
     * A full bind of the row's data; [bind] is the partial rebind of a payload.
     */
    open fun bindData(data: Any) {}
}
