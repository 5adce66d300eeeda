/*
 * Binds cover image cards (CoverImageCard) to TextCardViewHolder. It inflates the card layout and
 * hands the holder a derived EventParams tagged with this binder's name, along with the tertiary
 * action bar presenter.
 */
package com.ss.android.buzz.feed.card.imagecard

import android.view.LayoutInflater
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterTertiary
import com.ss.android.buzz.feed.card.imagecard.style.CoverImageCard
import com.ss.android.buzz.feed.card.imagecard.view.BuzzTextCardView
import com.ss.android.buzz.feed.card.imagecard.view.TextCardViewHolder
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.framework.statistic.event2.EventParams

/**
 * 图文卡片Card的View binder
 */
class BuzzTextCardBinder(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    val config: BuzzActionBarPresenterTertiary,
    val mEventParamHelper: EventParams
) :
    ImpressionItemViewBinder<CoverImageCard, TextCardViewHolder>(
        impressionGroup,
        impressionManager
    ) {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): TextCardViewHolder {
        // A root that is not a BuzzTextCardView makes the cast below throw ClassCastException.
        val view = inflater.inflate(R.layout.jl, parent, false)
        // Unlike the other two card binders, this holder is given no feed analysis manager or
        // group.
        return TextCardViewHolder(
            view as BuzzTextCardView,
            EventParams(mEventParamHelper, BuzzTextCardBinder::class.java.name),
            config
        )
    }

    override fun bindData(holder: TextCardViewHolder, item: CoverImageCard) {
        // The base binder's handling comes before the holder binds the item, as in the other card
        // binders.
        super.bindData(holder, item)
        holder.bind(item)
    }
}
