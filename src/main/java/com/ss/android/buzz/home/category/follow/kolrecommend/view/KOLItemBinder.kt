/*
 * Binds each recommended user to a KOLItemView holder and sends taps on the card or on the live
 * avatar to the presenter through addItem. When the follow-recommend settings allow, a bound
 * holder is registered as an account subscription listener, and onViewRecycled removes it again.
 * Each bound item is recorded once in shownItems so it can be reported as shown.
 */
package com.ss.android.buzz.home.category.follow.kolrecommend.view

import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.home.category.follow.KOLScene
import com.ss.android.buzz.home.category.follow.kolrecommend.KolRecommendContract
import com.ss.android.buzz.home.category.follow.kolrecommend.data.KolRecommendEvent
import com.ss.android.buzz.home.category.follow.kolrecommend.data.RecommendUserItem
import com.ss.android.buzz.live.ui.widget.HeloLiveAvatarView
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

class KOLItemBinder(
    val presenter: KolRecommendContract.KolRecommendPresenter<KolRecommendEvent>,
    private val eventParamHelper: EventParams,
    private val scene: KOLScene,
    private val callback: (listener: KolRecommendContract.UserPairListener, user: BuzzUser, hasFollowed: Boolean) -> Unit
) : ItemViewBinder<RecommendUserItem, KOLItemViewHolder>() {

    /** Users bound since the last show report; the view reports and clears them. */
    val shownItems = mutableListOf<RecommendUserItem>()

    /**
     * These settings are read once, when the binder is constructed, so later changes to the config
     * value do not affect this binder.
     */
    private val settings = BuzzModelConfig.followRecommendViewShowCategories.value

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): KOLItemViewHolder {
        return KOLItemViewHolder(
            KOLItemView(inflater.context), eventParamHelper, callback)
    }

    override fun onBindViewHolder(holder: KOLItemViewHolder, item: RecommendUserItem) {
        // Holders listen for follow changes only when recommendations are shown and the category
        // list contains "512".
        if (settings.showRecmd && settings.showCategories.contains("512")) {
            SubscribeServiceHolder.INSTANCE.account.addListener(holder)
        }
        holder.bind(item, eventParamHelper, scene)
        holder.kolItemView.setOnClickListener(
            KOLItemClickListener(this, item)
        )

        // The non-null assertion throws if the item layout has no live_avatar_container.
        holder.kolItemView.findViewById<HeloLiveAvatarView>(R.id.live_avatar_container)!!
            .setOnClickListener(AvatarClickListener(this, item))
        // contains compares by equals, so binding the same user again, for example after scrolling
        // back, does not add a duplicate.
        if (!shownItems.contains(item)) {
            shownItems.add(item)
        }
    }

    override fun onViewRecycled(holder: KOLItemViewHolder) {
        super.onViewRecycled(holder)
        // This stops the item's follow presenter, if it has one, and unregisters the holder so
        // that a recycled view no longer reacts to account changes.
        holder.kolItemView.mFollowPresenter?.onStop()
        SubscribeServiceHolder.INSTANCE.account.removeListener(holder)
    }
}
