/*
 * Builds a SubscribeSource from a FollowModel and opens a user profile screen through SmartRouter.
 */
package com.ss.android.buzz.util

import com.bytedance.router.SmartRoute
import com.bytedance.router.SmartRouter
import com.ss.android.application.subscribe.SubscribeSource
import com.ss.android.buzz.feed.component.follow.FollowModel
import com.ss.android.buzz.follow.model2.FollowUser
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Icon url and description are left blank, and the label becomes userName.
 */
fun FollowModel.convert2SubscribeItem(): SubscribeSource {
  return SubscribeSource().apply {
    icon_url = ""
    description = ""
    source_id = this@convert2SubscribeItem.sourceId
    source_name = this@convert2SubscribeItem.sourceName
    // The boolean following becomes 1 when true and 0 when false.
    has_subscribed = if (this@convert2SubscribeItem.following) 1 else 0
    userName = this@convert2SubscribeItem.label
  }
}

/**
 * A null user opens nothing.
 */
fun openUserProfile(
    user: FollowUser?,
    helper: EventParams,
    builder: SmartRoute.() -> Unit = {}
) {
  user?.also {
    SmartRouter
        .buildRoute(FrameworkGlobals.application, "//buzz/user_profile_v2")
        .withParam("user_id", it.uid)
        .withEventHelper(helper)
        .also {
          // The caller's builder runs after user_id and the event helper are set, so it can add or
          // override params just before open.
          it.builder()
        }
        .open()
  }
}
