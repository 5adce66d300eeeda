/*
 * Opens a user's profile page from a subscribe-list entry: it tags the event params with entry and
 * media fields, then builds the profile route with the user id and opens it.
 */
package com.ss.android.buzz.subscribelist

import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.subscribelist.model.SubscribeUser
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

fun SubscribeUser.navigateToUserProfile(helper: EventParams, builder: (SmartRoute.() -> Unit) = { }) {
    helper.putString("enter_from", "click_category", false)
    helper.putString("enter_profile_position", "user_homepage", false)
    helper.putString("media_name", name, false)
    // The id goes into the event params as a string but into the route in its own type.
    helper.putString("media_id", user_id.toString(), false)
    val mainRouteBuilder = SmartRouter.buildRoute(FrameworkGlobals.application, "//buzz/user_profile_v2")
        .withParam("user_id", user_id)

    // The caller's builder runs after the event params are attached and before open, so it can add
    // route parameters.
    mainRouteBuilder.withEventHelper(helper).apply(builder).open()
}
