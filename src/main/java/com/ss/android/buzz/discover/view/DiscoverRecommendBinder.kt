/*
 * Supplies recommendation rows for CellBlock items by creating DiscoverRecommendViewHolder. It
 * passes the impression group, manager and shared EventParams from its constructor into every
 * holder it creates. Binding hands the whole block to holder.bind. The cellHandler goes to
 * BaseImpressionBinder, which calls createViewHolder and bindViewHolder.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.view.analyse.DiscoverAnalyseHelper
import com.ss.android.framework.statistic.event2.EventParams

class DiscoverRecommendBinder(val impressionGroup: ImpressionGroup, val impressionManager: ImpressionManager<EventRecord>, val statisticHelper: EventParams?, val cellHandler: DiscoverAnalyseHelper?) : BaseImpressionBinder<CellBlock, DiscoverRecommendViewHolder>(cellHandler){

    override fun createViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): DiscoverRecommendViewHolder {
       // Every holder gets the same statisticHelper instance, so values a holder writes into it
       // are seen by the others.
       return DiscoverRecommendViewHolder(inflater, parent, statisticHelper, impressionGroup, impressionManager)
    }

    override fun bindViewHolder(holder: DiscoverRecommendViewHolder, model: CellBlock) {
        holder.bind(model)
    }

	/**
	 * Fixed name handed to the base binder.
	 */
	override fun getLabel(): String {
		return "DiscoverRecommendViewBinder"
	}
}
