package com.ss.android.buzz.eventbus.statistic

import com.ss.android.framework.statistic.event2.EventParams

/**
 * Pairs statistics parameters with an id; only those two are kept.
 */
class HelperEvent(val eventhelper: EventParams, val id: Long, flag: Boolean) {
    // The constructor argument is not stored; the flag is always false.
    val flag = false
}
