/*
 * Holds one UGC detail card view and the presenter that drives it. The init block builds the
 * presenter from the card view, the config and a child EventParams, and assigns it to the base
 * class's presenter field. It therefore exists before updatePosition, which only forwards a list
 * position to the presenter's notifyCardChanged, can be called.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.viewholder

import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.UgcChallengeCardContract
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.presenter.BuzzUgcDetailCardPresenter
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.presenter.UgcDetailCardConfig
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.card.view.BuzzUgcDetailCardView
import com.bytedance.i18n.business.ugc.challenge.ugcdetail.model.UgcDetailModel
import com.ss.android.buzz.feed.card.BuzzBaseCardViewHolder
import com.ss.android.framework.statistic.event2.EventParams

class BuzzUgcDetailViewHolder(
    itemCardView: BuzzUgcDetailCardView,
    eventParamHelper: EventParams,
    config: UgcDetailCardConfig
) : BuzzBaseCardViewHolder<UgcDetailModel, UgcChallengeCardContract.CardPresenterCallback, UgcDetailCardConfig>(itemCardView) {
    /**
     * BuzzUgcDetailBinder.bindData calls this after each bind, passing the holder's adapter
     * position.
     */
    fun updatePosition(position: Int) {
        presenter.notifyCardChanged(position)
    }

    init {
        // The presenter's params are labelled with its own class name.
        presenter = BuzzUgcDetailCardPresenter(
            itemCardView,
            config,
            EventParams(eventParamHelper, BuzzUgcDetailCardPresenter::class.java.name)
        )
    }
}
