/*
 * Binds each BuzzProfile in a recent-visit list to a new BuzzRecentVisitEntryView, wrapped in a
 * RecentVisitHolder. On bind it loads the avatar and fills in the name, the description and a
 * relative visit time. It also sets a click that opens the user's profile route with the adapter's
 * event parameters. Last, it builds a follow presenter on the row's follow view, using the first
 * registered FollowActionHandler.
 */
package com.ss.android.buzz.profile.header.visits.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.follow.FollowActionHandler
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.RelativeTimeFormatter
import kotlinx.android.synthetic.main.hs.view.*
import me.drakeet.multitype.ItemViewBinder

class RecentVisitAdapter(val eventParamHelper: EventParams) :
    ItemViewBinder<BuzzProfile, RecentVisitHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RecentVisitHolder {
        return RecentVisitHolder(BuzzRecentVisitEntryView(inflater.context))
    }

    override fun onBindViewHolder(holder: RecentVisitHolder, item: BuzzProfile) {
        val entryView = holder.view
        val eventParams = eventParamHelper
        with(entryView) {
            live_avatar_container.bindAvatar {
                it.placeholderRes(R.drawable.so).loadModel(item.avatarUrl)
            }

            live_avatar_container.setAvatar(item.authType)
            setOnClickListener {
                val route = SmartRouter.buildRoute(context, "//buzz/user_profile_v2")
                // The user_id parameter is added only when the profile has an id; otherwise the
                // route opens without it.
                item.userId?.let { route.withParam("user_id", it) }
                route.withEventHelper(eventParams).open()
            }
            live_avatar_container.setAvatar(item.authType)
            name.text = item.name
            setDescription(item.authInfos)
            // The followers view shows the visit timestamp as time ago, not a follower count.
            followers.text = RelativeTimeFormatter(FrameworkGlobals.application).formatTimeAgo(item.timestamp)
            follow_view.apply {
                visibility = View.VISIBLE
                val followPresenter = ServiceRegistry
                    .getFirst(FollowActionHandler::class.java)
                    .buildCard(follow_view, eventParams, 1, false, null)
                followPresenter.onAction()
                // A missing id becomes 0 and a missing name becomes an empty string, so the follow
                // model always gets non-null values.
                followPresenter.onModelChanged(FollowModel(item.isFollowing, item.userId ?: 0, item.name ?: ""))
            }
        }
    }

}
