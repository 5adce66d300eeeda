/*
 * Opens a user's profile on a throttled click, tagging the navigation with statistics taken from
 * the host.
 */
package com.ss.android.buzz.subscribelist.view

import android.view.View
import com.ss.android.buzz.subscribelist.SubscribeListFragment
import com.ss.android.buzz.subscribelist.host.SubscribeItemHost
import com.ss.android.buzz.subscribelist.model.SubscribeUser
import com.ss.android.buzz.subscribelist.navigateToUserProfile
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener

/**
 * Uses a fixed 1000 ms throttle window.
 */
class FollowListClickListener(
    private val presenter: SubscribeItemHost,
    private val user: SubscribeUser,
    delay: Long
) : ThrottledClickListener(1000L) {

    override fun onThrottledClick(view: View?) {
        val statParams = EventParams(presenter.getStatistics(), SubscribeListFragment::class.java.name).apply {
            // Only isFollowed == true gives homepage_followers_list; false and null both give
            // homepage_following_list. The params are built from the host's statistics and this
            // fragment's class name.
            putString(
                "enter_profile_click_by",
                if (presenter.isFollowed == true) "homepage_followers_list" else "homepage_following_list",
                false
            )
        }
        user.navigateToUserProfile(statParams)
    }
}
