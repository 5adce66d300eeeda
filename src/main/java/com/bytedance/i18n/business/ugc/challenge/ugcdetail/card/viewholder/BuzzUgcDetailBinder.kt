/*
 * Binds UgcDetailModel items to UGC detail card view holders, with impression tracking supplied by
 * the ImpressionItemViewBinder base class. createHolder inflates the card layout and builds a
 * holder from it. The holder gets a child EventParams labelled with this binder's class name, plus
 * the shared config. bindData lets the base class run first, then binds the model and passes the
 * holder's current adapter position to its presenter.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.viewholder

import android.view.LayoutInflater
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.presenter.UgcDetailCardConfig
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.view.BuzzUgcDetailCardView
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.model.UgcDetailModel
import com.ss.android.buzz.feed.FeedViewHolder
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.framework.statistic.event2.EventParams

class BuzzUgcDetailBinder(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    mEventParamHelper: EventParams,
    config: UgcDetailCardConfig
) : ImpressionItemViewBinder<UgcDetailModel, BuzzUgcDetailViewHolder>(impressionGroup, impressionManager) {
    val eventParamHelper: EventParams = mEventParamHelper
    val presenterConfig: UgcDetailCardConfig = config

    override fun bindData(holder: BuzzUgcDetailViewHolder, item: UgcDetailModel) {
        // The base call comes first, so the base class's handling of the item runs before the
        // holder binds it.
        super.bindData(holder, item)
        holder.bind(item)
        // Runs after bind, so the presenter is told its position only once the new model is in
        // place.
        holder.updatePosition(holder.adapterPosition)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): BuzzUgcDetailViewHolder {
        // The layout's root view must be a BuzzUgcDetailCardView, or the cast below throws
        // ClassCastException.
        val view = inflater.inflate(R.layout.kj, parent, false)
        return BuzzUgcDetailViewHolder(
            view as BuzzUgcDetailCardView,
            EventParams(this.eventParamHelper, BuzzUgcDetailBinder::class.java.name),
            this.presenterConfig
        )
    }
}
