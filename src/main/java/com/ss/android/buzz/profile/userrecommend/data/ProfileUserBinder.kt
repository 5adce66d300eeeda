/*
 * Binds one recommended-user card per ProfileInfoModel. It inflates the item layout, lets the view
 * holder fill it, and reports a card-show event each time a card is bound. Holders listen to the
 * account service while bound, and recycling unregisters them.
 */
package com.ss.android.buzz.profile.userrecommend.data

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.ss.android.bean.nativeprofile.ProfileInfoModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.userrecommend.UserRecommendActionListener
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import me.drakeet.multitype.ItemViewBinder

class ProfileUserBinder(
    private val context: Context,
    private val statisticHelper: EventParams,
    private val callback: UserRecommendActionListener
) : ItemViewBinder<ProfileInfoModel, ProfileUserViewHolder>() {

    override fun onViewRecycled(holder: ProfileUserViewHolder) {
        // Balances the addListener at the end of ProfileUserViewHolder.bindItem, so a recycled
        // holder stops getting subscribe changes for its old user.
        SubscribeServiceHolder.INSTANCE.account.removeListener(holder)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ProfileUserViewHolder {
        val view = inflater.inflate(R.layout.hu, parent, false)
        return ProfileUserViewHolder(view, context, statisticHelper, callback)
    }

    override fun onBindViewHolder(holder: ProfileUserViewHolder, item: ProfileInfoModel) {
        holder.bindItem(item)
        val className = ProfileUserBinder::class.java.name
        val newParam = EventParams(statisticHelper, className)
        // A missing impression id is reported as an empty string.
        newParam.putString("impr_id", item.impressionId ?: "", false)
        // One show event per bind, so a card that is bound again after scrolling back into view is
        // reported again.
        val recommendCardShowEvent = BuzzStatEvents.RecommendCardShowEvent(newParam)
        recommendCardShowEvent.mCardType = "user"
        recommendCardShowEvent.mUserId = item.mediaId
        EventReporter.report(recommendCardShowEvent)
    }
}
