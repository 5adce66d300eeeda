/*
 * Binds immersive feed ad items to ImmersiveAdCard holders, building a full-height vertical ad
 * view when isVertical is set and a wrap-height view otherwise. createHolder passes the activity,
 * impression holder, config, snap helper and a child EventParams named after this class into each
 * holder. bindData delegates to the holder and records the ad's source in shared extras, which
 * getExtras exposes.
 */
package com.ss.android.buzz.immersive.ad

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.fragment.app.FragmentActivity

import com.google.gson.JsonObject
import com.ss.android.application.article.buzzad.model.BuzzNativeAd
import com.ss.android.buzz.feed.ad.AdFeedCard
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.ad.view.BuzzAdImmersiveVerticalView
import com.ss.android.buzz.feed.ad.view.BuzzAdImmersiveView
import com.ss.android.buzz.feed.card.AbstractFeedCardBinder
import com.ss.android.buzz.immersive.focus2.FocusSnapHelper
import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.framework.statistic.event2.EventParams

class BuzzImmersiveCardAdBinder(
    private val activity: FragmentActivity?,
    private val impressionManager: BuzzImpressionItemHolder,
    private val config: AdFeedCard,
    private val mEventParamHelper: EventParams,
    private val snapHelper: FocusSnapHelper,
    private val isVertical: Boolean = false
) :
    AbstractFeedCardBinder<BuzzFeedAdItem, ImmersiveAdCard>() {

    /**
     * A single JsonObject shared by every bound item; each bindData overwrites "ad_type", so it
     * reflects only the most recently bound item.
     */
    private val extras = JsonObject()

    /**
     * When activity is null, the ad view is built with the parent's context instead.
     */
    override fun createHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): ImmersiveAdCard = ImmersiveAdCard(
        activity,
        impressionManager,
        isVertical,
        // The vertical layout fills the parent; the default one wraps its height.
        if (isVertical) BuzzAdImmersiveVerticalView(
            activity ?: parent.context
        )
            .apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            }
        else BuzzAdImmersiveView(activity ?: parent.context)
            .apply {
                layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                )
            },
        EventParams(mEventParamHelper, BuzzImmersiveCardAdBinder::class.java.name),
        config,
        snapHelper
    )

    override fun bindData(holder: ImmersiveAdCard, item: BuzzFeedAdItem) {
        holder.bind(item)
        // An in-house ad model yields "inhouse_ad"; any other model yields "sdk_ad".
        val adType =
            if (BuzzNativeAd.isInhouseAd(item.adModel)) "inhouse_ad" else "sdk_ad"
        extras.addProperty("ad_type", adType)
    }

    override fun bindPayloads(
        holder: ImmersiveAdCard,
        item: BuzzFeedAdItem,
        payloads: MutableList<Any>
    ) {
        // Payload updates leave extras untouched, so "ad_type" keeps the value from the last full
        // bind.
        holder.bindWithPayload(item, payloads)
    }

    override fun getExtras(): JsonObject {
        // Returns the shared object itself, so later binds change what callers see.
        return extras
    }
}
