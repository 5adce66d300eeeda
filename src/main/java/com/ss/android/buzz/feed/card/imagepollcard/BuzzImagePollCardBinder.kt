/*
 * Creates and fills the holders for image poll cards in an impression-tracked feed list.
 * createHolder inflates the card layout and builds an ImagePollCardHolder. The holder gets the
 * card view, a child EventParams built from the shared helper and tagged with this binder's class
 * name, the config, the network client and the request context. bindData runs the base impression
 * binding first and then hands the TextPollCardModel to the holder.
 */
package com.ss.android.buzz.feed.card.imagepollcard

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.article.common.impression.ImpressionGroup
import com.bytedance.article.common.impression.ImpressionManager
import com.bytedance.i18n.business.framework.legacy.service.tracking.EventRecord
import com.ss.android.buzz.feed.card.imagepollcard.presenter.BuzzImagePollCardConfig
import com.ss.android.buzz.feed.card.imagepollcard.view.BuzzImagePollCardView
import com.ss.android.buzz.feed.card.imagepollcard.view.ImagePollCardHolder
import com.ss.android.buzz.feed.card.impression.ImpressionItemViewBinder
import com.ss.android.buzz.feed.card.textpollcard.model.TextPollCardModel
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.utils.RequestContext

class BuzzImagePollCardBinder(impressionGroup: ImpressionGroup, impressionManager: ImpressionManager<EventRecord>, val config: BuzzImagePollCardConfig, val mEventParamHelper: EventParams, val networkClient: com.bytedance.common.utility.NetworkClient, val requestCtx: RequestContext) : ImpressionItemViewBinder<TextPollCardModel, ImagePollCardHolder>(impressionGroup, impressionManager) {
    override fun bindData(holder: ImagePollCardHolder, item: TextPollCardModel) {
        // Runs the base impression binding before the holder renders the item.
        super.bindData(holder, item)
        holder.bind(item)
    }

    override fun createHolder(inflater: LayoutInflater, parent: ViewGroup): ImagePollCardHolder {
        // attachToRoot is false, so the parent only supplies layout params and the view is not
        // added to it here.
        val view = inflater.inflate(R.layout.er, parent, false)
        // Both casts are unchecked. Creation throws ClassCastException unless the layout's root is
        // a BuzzImagePollCardView and the injected client is the app's NetworkClient subtype.
        val holder = ImagePollCardHolder((view as BuzzImagePollCardView),
                EventParams(mEventParamHelper, BuzzImagePollCardBinder::class.java.name),
                config,
                // the feed's default client is the app's com.ss.android.network.NetworkClient
                networkClient as NetworkClient,
                requestCtx)
        return holder
    }
}
