package com.ss.android.buzz.notificationinteract.viewmodel

import com.bytedance.router.SmartRoute

/**
 * One shared stateless instance, so passing it allocates nothing per route.
 */
object RouteReceiverLambda : (SmartRoute) -> Unit {
    override fun invoke(receiver: SmartRoute) {
        // adds nothing to the route
    }
}
