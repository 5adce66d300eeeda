/*
 * Opens a user's profile when a user row is tapped. It builds event params from the presenter's
 * statistics, fixed entry fields and the user's name and avatar, then routes to the profile page
 * with the user id.
 */
package com.ss.android.buzz.notificationinteract.adapter

import android.text.Html
import android.view.View
import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.notificationinteract.InteractUsersFragment
import com.ss.android.buzz.notificationinteract.model.InteractNotification
import com.ss.android.buzz.notificationinteract.presenter.InteractStatisticsProvider
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.uilib.ThrottledClickListener

class UserProfileClickListener(val user: InteractNotification.UserInfo,
                          val presenter: InteractStatisticsProvider,
                          throttleTime: Long) : ThrottledClickListener(throttleTime) {
    override fun onThrottledClick(v: View?) {
        val eventParamHelper = EventParams(presenter.getStatistics(), InteractUsersFragment::class.java.name)
        // Extra route setup before opening; nothing is added here
        val routeBuilder: (SmartRoute) -> Unit = {}
        eventParamHelper.putString("enter_from", "click_message", false)
        eventParamHelper.putString("enter_profile_position", "notification_page", false)
        eventParamHelper.putString("enter_profile_click_by", "follower_notification_multi_detail_list", false)
        eventParamHelper.putString("user_name", user.screenName, false)
        eventParamHelper.putString("avatar_url", user.avatarUrl, false)
        // media_name is the screen name with its HTML markup stripped, while user_name keeps the
        // raw text.
        eventParamHelper.putString("media_name", Html.fromHtml(user.screenName ?: "").toString(), false)
        // When there is no view, the route uses the application context. The route carries user_id
        // and the event params that withEventHelper attaches.
        val route = SmartRouter.buildRoute(v?.context ?: FrameworkGlobals.application, "//buzz/user_profile_v2")
            .withParam("user_id", user.userId)
            .withEventHelper(eventParamHelper)
        // routeBuilder runs after the params are set and before open, so any change it makes to
        // the route takes effect.
        routeBuilder(route)
        route.open()
    }

}
