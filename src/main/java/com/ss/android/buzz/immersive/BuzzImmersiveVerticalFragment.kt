/*
 * Configures the immersive feed fragment for vertical, portrait scrolling inside the vertical
 * immersive activity. It gives feed_list a vertical linear layout manager, sets the focus snap
 * helper to a zero offset with auto snapping, and tags its events with
 * click_vertical_immersive_viewer as the source. initAdapterBinders registers three binders on the
 * adapter: video cards, feed ads and immersive cards. Video and immersive cards share one
 * VideoCardActionBar and one EventParams, ads get their own AdFeedCard and params, and all three
 * share focusSnapHelper.
 */
package com.ss.android.buzz.immersive

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.buzz.share.lite.R

import com.ss.android.buzz.feed.ad.AdFeedCard
import com.ss.android.buzz.feed.ad.item.BuzzFeedAdItem
import com.ss.android.buzz.feed.biz.BuzzLinearLayoutManager
import com.ss.android.buzz.feed.biz.MainFeedRecView
import com.ss.android.buzz.feed.card.BuzzActionBarStyle
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.card.videocard.presenter.VideoCardActionBar
import com.ss.android.buzz.feed.component.interactionbar.BuzzActionBarPosition
import com.ss.android.buzz.immersive.ad.BuzzImmersiveCardAdBinder
import com.ss.android.buzz.immersive.binder.BuzzVideoFeedCardBinder
import com.ss.android.buzz.immersive.binder.BuzzVideoFeedVerticalCardBinder
import com.ss.android.buzz.immersive.card.ImmersiveCard
import com.ss.android.buzz.immersive.card.ImmersiveCardBinder
import com.ss.android.framework.statistic.event.StatisticEventUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.helolayer.key.KeySupplier

class BuzzImmersiveVerticalFragment : BuzzImmersiveFragment(), KeySupplier {

    override fun initImpressionOffset() {
        focusSnapHelper.offset = 0.0f
        focusSnapHelper.autoSnap = true
    }

    /**
     * Base enter parameters are added first, then enter_from is set to the vertical viewer source.
     */
    override fun addEnterParams() {
        super.addEnterParams()
        getEventParams().putString("enter_from", "click_vertical_immersive_viewer", false)
    }

    override fun getOrientation(): String {
        return "portrait"
    }

    override fun reportEnterFromCategory() {
        getEventParams().putString("enter_from", "click_vertical_immersive_viewer", false)
    }

    override fun reportCommentClickSource() {
        getEventParams().putString("comment_click_by", "click_vertical_immersive_viewer", false)
    }

    override fun createRecView(rootView: View): MainFeedRecView {
        // Throws if the layout has no feed_list view.
        val recView = rootView.findViewById<MainFeedRecView>(R.id.feed_list)!!
        recView.layoutManager = BuzzLinearLayoutManager(context).apply {
            this.orientation = RecyclerView.VERTICAL
        }
        return recView
    }

    override fun getLayoutId() = R.layout.l0

    fun getLogTag(): String {
        return "BuzzImmersiveVerticalFragment"
    }

    /**
     * adapter is nullable, so nothing is registered if it is null when this runs.
     */
    override fun initAdapterBinders() {
        //register binder
        val videoParams = EventParams(getEventParams(), BuzzVideoFeedCardBinder::class.java.name)
        val videoCardViewActionBar = VideoCardActionBar(
            actionHelper,
            appLocale,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            isStatsEnabled(),
            hasShareEnabled(),
            videoDownloadUtils,
            coverViewModel,
            getKey(),
            BuzzActionBarStyle.V2,
            this,
            this,
            this@BuzzImmersiveVerticalFragment
        ).apply {
            // Marks the action bar's video helper as immersive and sets its cover style before the
            // helper is shared as mediaHelper.
            videoHelper.isImmersive = true
            videoHelper.coverStyle = 4

            mediaHelper = videoHelper
            // Uses the same key that was passed to the constructor.
            category = this@BuzzImmersiveVerticalFragment.getKey()
        }

        adapter?.registerBinder(
            VideoCardModel::class.java,
            BuzzVideoFeedVerticalCardBinder(
                impressionGroup(),
                impressionTracker(),
                videoCardViewActionBar,
                videoParams,
                focusSnapHelper
            )
        )

        // Ads get separate parameters labelled with the ad binder's class name.
        val adParams = EventParams(getEventParams(), BuzzImmersiveCardAdBinder::class.java.name)
        val adFeedCard = AdFeedCard(
            actionHelper,
            StatisticEventUtils.StatisticActionRefs.BUZZ_CARD_MORE,
            BuzzActionBarPosition.FEED_CARD_ACTION_BAR,
            isStatsEnabled(),
            BuzzActionBarStyle.V2,
            appLocale,
            getKey(),
            this,
            this,
            this@BuzzImmersiveVerticalFragment
        ).apply {
            // Shares the coverViewModel that the video action bar also receives.
            immersiveAdHolder = coverViewModel
        }

        adapter?.registerBinder(
            BuzzFeedAdItem::class.java,
            BuzzImmersiveCardAdBinder(
                activity,
                impressionTracker(),
                adFeedCard,
                adParams,
                focusSnapHelper,
                true
            )
        )

        // Immersive cards reuse the video action bar and videoParams, so their events carry the
        // video binder's class name as well.
        adapter?.registerBinder(
            ImmersiveCard::class.java,
            ImmersiveCardBinder(
                impressionGroup(),
                impressionTracker(),
                videoCardViewActionBar,
                videoParams,
                focusSnapHelper
            )
        )

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

    }
}
