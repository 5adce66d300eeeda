package com.ss.android.buzz.router

import com.bytedance.router.SmartRouter
import com.bytedance.router.SmartRoute
import com.ss.android.buzz.BuzzUser
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Does nothing for a null user. The builder callback runs after user_id and the event helper are
 * set, just before the route is opened.
 */
fun openUserProfile(user: BuzzUser?, helper: EventParams, builder: (SmartRoute) -> Unit = {}) {
    user?.let {
        val destUserId = user.id
        SmartRouter.buildRoute(FrameworkGlobals.application, "//buzz/user_profile_v2")
                .withParam("user_id", destUserId)
                .withEventHelper(helper)
                .apply {
                    builder(this)
                }
                .open()
    }
}
