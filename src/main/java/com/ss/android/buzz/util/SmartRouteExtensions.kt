package com.ss.android.buzz.util

import android.os.Bundle
import com.bytedance.router.SmartRoute
import com.ss.android.framework.statistic.event2.EventParams

/**
 * Passes the event params to the routed page: their key goes into the route's extras, where the
 * target's EventParams picks it up again.
 */
fun SmartRoute.withEventHelper(helper: EventParams): SmartRoute = withBundle(helper.attachToBundle(Bundle()))
