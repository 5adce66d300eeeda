/*
 * Binds CellBlock items to KingKongViewHolder. New holders take a preloaded view from
 * DiscoverViewPreloader for TYPE_KINGKONG when one exists, and otherwise inflate R.layout.n1. The
 * tracker and the impression objects come in through the constructor and are passed unchanged to
 * each holder. The analyse helper goes to the BaseImpressionBinder superclass.
 */
package com.ss.android.buzz.discover.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.discover.DiscoverViewType
import com.ss.android.buzz.discover.model.CellBlock
import com.ss.android.buzz.discover.view.analyse.DiscoverAnalyseHelper
import com.ss.android.buzz.discover.view.preload.DiscoverViewPreloader
import com.ss.android.framework.statistic.event2.EventParams

class DiscoverKingKongViewBinder(
    private val statisticTracker: EventParams?,
    private val impressionGroup: ImpressionGroup,
    private val impressionManager: ImpressionManager<EventRecord>,
    private val analyseHelper: DiscoverAnalyseHelper
) : BaseImpressionBinder<CellBlock, androidx.recyclerview.widget.RecyclerView.ViewHolder>(analyseHelper) {

    override fun getLabel(): String = "DiscoverKingKongViewBinder"

    /**
     * The cast assumes each holder passed here came from createViewHolder below; a holder of
     * another type would throw ClassCastException.
     */
    override fun bindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, item: CellBlock) {
        (holder as KingKongViewHolder).bind(item as CellBlock)
    }

    override fun createViewHolder(
        layoutInflater: LayoutInflater,
        parent: ViewGroup
    ): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        // Reuse a preloaded view when one is available, otherwise inflate a new one
        val itemView = DiscoverViewPreloader.obtainView(DiscoverViewType.TYPE_KINGKONG)
            ?: layoutInflater.inflate(R.layout.n1, parent, false)
        // Every holder gets the same tracker, impression group and manager instances, so writes
        // and impressions from all holders land on those shared objects.
        return KingKongViewHolder(itemView, statisticTracker, impressionGroup, impressionManager)
    }
}
