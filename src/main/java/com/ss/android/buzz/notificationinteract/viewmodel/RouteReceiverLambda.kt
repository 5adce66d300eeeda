package com.ss.android.buzz.notificationinteract.viewmodel

import com.bytedance.router.RouteBuilder

/**
 * One shared stateless instance, so passing it allocates nothing per route.
 */
object RouteReceiverLambda : (RouteBuilder) -> Unit {
    override fun invoke(receiver: RouteBuilder) {
        // adds nothing to the route
    }
}
