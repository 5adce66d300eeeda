/*
 * Creates banner rows for CellBlock items by inflating the banner layout and handing the
 * impression group, impression manager and event params to each new DiscoverBannerViewHolder.
 * Binding forwards straight to the holder, and BaseImpressionBinder times both steps through the
 * listener helper.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.view.analyse.DiscoverAnalyseHelper
import com.ss.android.framework.statistic.event2.EventParams

class DiscoverBannerViewBinder(
    private val impressionGroup: ImpressionGroup,
    private val impressionManager: ImpressionManager<EventRecord>,
    private val eventTracker: EventParams?,
    private val listener: DiscoverAnalyseHelper?
): BaseImpressionBinder<CellBlock, DiscoverBannerViewHolder>(listener) {
    override fun bindViewHolder(holder: DiscoverBannerViewHolder, model: CellBlock) {
        holder.bind(model)
    }

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DiscoverBannerViewHolder {
        val view = inflater.inflate(R.layout.mx, parent, false)
        return DiscoverBannerViewHolder(view, impressionGroup, impressionManager, eventTracker)
    }

    /**
     * This fixed string is the label on the cost events that BaseImpressionBinder reports for this
     * binder.
     */
    override fun getLabel(): String = "DiscoverBannerViewBinder"

}
