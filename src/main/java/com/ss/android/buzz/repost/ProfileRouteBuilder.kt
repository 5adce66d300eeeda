package com.ss.android.buzz.repost

import com.bytedance.router.SmartRoute

/**
 * Fits anywhere a (SmartRoute) -> Unit function is expected.
 */
object ProfileRouteBuilder : (SmartRoute) -> Unit {
    // Leaves the route unchanged.
    override fun invoke(builder: SmartRoute) {
    }
}
