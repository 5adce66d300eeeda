/*
 * Binds CellBlock items to DiscoverOperationViewHolder, which inflates its own layout from the
 * inflater and parent given here. Every holder gets the same tracker and impression objects, plus
 * one shadow flag computed when the binder is built. The analyse helper goes to
 * BaseImpressionBinder.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.view.analyse.DiscoverAnalyseHelper
import com.ss.android.framework.statistic.event2.EventParams

class DiscoverOperationViewBinder(
    private val impressionGroup: ImpressionGroup,
    private val impressionManager: ImpressionManager<EventRecord>,
    private val statisticTracker: EventParams?,
    private val analyseHelper: DiscoverAnalyseHelper
) : BaseImpressionBinder<CellBlock, androidx.recyclerview.widget.RecyclerView.ViewHolder>(analyseHelper) {

    /**
     * This is read once per binder, so a later change to the fps config does not reach its
     * holders. When the config reports enabled, holders hide their three shadow views.
     */
    private val shadowDisable = BuzzModelConfig.discoverFpsConfig.isEnabled()

    override fun getLabel(): String = "DiscoverOperationViewBinder"

    /**
     * The cast relies on createViewHolder being the only source of holders for this binder.
     */
    override fun bindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, item: CellBlock) {
        (holder as DiscoverOperationViewHolder).bind(item as CellBlock)
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder = DiscoverOperationViewHolder(layoutInflater, parent, statisticTracker,
        impressionGroup, impressionManager, shadowDisable)
}
