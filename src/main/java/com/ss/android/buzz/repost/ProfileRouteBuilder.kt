package com.ss.android.buzz.repost

import com.bytedance.router.RouteBuilder

/**
 * Fits anywhere a (RouteBuilder) -> Unit function is expected.
 */
object ProfileRouteBuilder : (RouteBuilder) -> Unit {
    // Leaves the route unchanged.
    override fun invoke(builder: RouteBuilder) {
    }
}
