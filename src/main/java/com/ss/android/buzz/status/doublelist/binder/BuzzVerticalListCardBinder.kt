/*
 * Binds DoubleListItem entries to BuzzStatusVerticalViewHolder rows, building each holder from an
 * inflated layout and handing it the action-bar config, event parameters and list callback. A full
 * bind runs the base binder's bindData first and then the holder's own bind. A partial bind reads
 * the flattened payload set. For payload 0 it refreshes only the download button from the item's
 * cover style, so the rest of the row is not rebound.
 */
package com.ss.android.buzz.status.doublelist.binder

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.buzz.status.doublelist.DoubleListCallback
import com.ss.android.buzz.status.doublelist.item.DoubleListActionBar
import com.ss.android.buzz.status.doublelist.item.DoubleListItem
import com.ss.android.buzz.status.doublelist.view.BuzzStatusVerticalView
import com.ss.android.buzz.status.doublelist.viewholder.BuzzStatusVerticalViewHolder
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.flatAndToSetPayload

class BuzzVerticalListCardBinder(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    private val config: DoubleListActionBar,
    private val mEventParamHelper: EventParams,
    private val mDoubleListCallback: DoubleListCallback
) : ImpressionItemViewBinder<DoubleListItem, BuzzStatusVerticalViewHolder>(impressionGroup, impressionManager) {

    /**
     * Full binds go through bindHolder, so the base binding always happens before the holder
     * binding on this path.
     */
    override fun bindData(holder: BuzzStatusVerticalViewHolder, item: DoubleListItem) {
        bindHolder(holder, item)
    }

    fun bindHolder(
        holder: BuzzStatusVerticalViewHolder,
        item: DoubleListItem
    ) {
        // Calls super.bindData directly, because the overridden bindData would call back into
        // bindHolder.
        super.bindData(holder, item)
        holder.bind(item)
    }

    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): BuzzStatusVerticalViewHolder {
        // feedAnalyseManager and feedAnalyseGroup come from the base binder; attachToRoot is false
        // because the RecyclerView attaches the row view itself.
        return BuzzStatusVerticalViewHolder(
            inflater.inflate(R.layout.j9, parent, false), feedAnalyseManager, feedAnalyseGroup
            , config, mEventParamHelper, mDoubleListCallback
        )
    }

    override fun bindPayloads(
        holder: BuzzStatusVerticalViewHolder,
        item: DoubleListItem,
        payloads: MutableList<Any>
    ) {
        super.bindPayloads(holder, item, payloads)

        // Payload 0 is what DoubleListItem.getPayLoad adds when the cover style differs; any other
        // value falls through the when and is ignored.
        payloads.flatAndToSetPayload().forEachIndexed { _, o ->
            when (o) {
                // 改变封面
                0 -> {
                    // The as? cast skips the update when the item view is not a
                    // BuzzStatusVerticalView.
                    val view = (holder.itemView as? BuzzStatusVerticalView)
                    view?.updateDownloadButton(item.getCoverStyle())
                }
            }
        }
    }


}
