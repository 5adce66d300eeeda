/*
 * Binds single image cards (SingleImageCard) to ImageTextCardViewHolder, using their own layout
 * and the secondary action bar presenter. createHolder tags the shared event params with an
 * article class. It then gives the holder a derived EventParams plus the base class's analysis
 * manager and group. bindData runs the base binding and then the holder's.
 */
package com.ss.android.buzz.feed.card.imagecard

import android.view.LayoutInflater
import android.view.ViewGroup

import app.buzz.share.lite.R

import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.card.imagecard.presenter.BuzzActionBarPresenterSecondary
import com.ss.android.buzz.feed.card.imagecard.style.SingleImageCard
import com.ss.android.buzz.feed.card.imagecard.view.BuzzImageTextCardView
import com.ss.android.buzz.feed.card.imagecard.view.ImageTextCardViewHolder
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.framework.statistic.event2.EventParams

/**
 * ImageTextCard Binder，与BuzzImageCard样式不同
 */
class BuzzImageTextCardBinder constructor(
    impressionGroup: ImpressionGroup,
    impressionManager: ImpressionManager<EventRecord>,
    val config: BuzzActionBarPresenterSecondary,
    val mEventParamHelper: EventParams
) :
    ImpressionItemViewBinder<SingleImageCard, ImageTextCardViewHolder>(
        impressionGroup,
        impressionManager
    ) {

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ImageTextCardViewHolder {
        val view = inflater.inflate(R.layout.eu, parent, false)
        // Written on the shared helper at each holder creation, before the derived EventParams is
        // built from it, so that holder's params see article_class set to canvas.
        mEventParamHelper.putString("article_class", "canvas", false)

        // The derived params are tagged with the holder class name, whereas the other two card
        // binders use their own binder name.
        return ImageTextCardViewHolder(
            view as BuzzImageTextCardView,
            EventParams(mEventParamHelper, ImageTextCardViewHolder::class.java.name),
            config,
            feedAnalyseManager,
            feedAnalyseGroup
        )
    }

    override fun bindData(holder: ImageTextCardViewHolder, item: SingleImageCard) {
        // The base binder's handling runs before the holder binds the item.
        super.bindData(holder, item)
        holder.bind(item)
    }
}
