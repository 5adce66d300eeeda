/*
 * Opens a user's profile on a throttled click and attaches an enter_profile_click_by label built
 * from the host's statistics; for users with a live room it first looks up LiveService2.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.View
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.live.LiveService2
import com.ss.android.buzz.subscribelist.SubscribeListFragment
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost
import com.ss.android.buzz.subscribelist.model.SubscribeUser
import com.ss.android.buzz.subscribelist.navigateToUserProfile
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener

/**
 * Throttle window is fixed at 1000 ms.
 */
class UserProfileClickListener(
    delay: Long,
    private val user: SubscribeUser,
    private val item: UserItem,
    private val presenter: SubscribeItemHost
) : ThrottledClickListener(1000L) {

    override fun onThrottledClick(view: View?) {
        val statParams = EventParams(
            presenter.getStatistics(),
            SubscribeListFragment::class.java.name
        ).apply {
            // Only isFollowed == true yields homepage_followers_list; false and null both yield
            // homepage_following_list.
            putString(
                "enter_profile_click_by",
                if (presenter.isFollowed == true) "homepage_followers_list" else "homepage_following_list",
                false
            )
        }
        if (user.hasLiveRoom()) {
            // The live service is looked up but its result is not used
            val service = ServiceRegistry.getFirst(LiveService2::class.java)
        }
        // Navigation happens on every click, whether or not the user has a live room.
        user.navigateToUserProfile(statParams)
    }
}
