/*
 * Builds a short-link result event from the given params after adding load_from set to memory to
 * that same params object.
 */
package com.ss.android.application.social.impl2

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event2.EventParams

object MemoryShareEventFactory : (EventParams) -> BuzzStatEvents.RequestShortUrlResult {
    override operator fun invoke(helper: EventParams) = BuzzStatEvents.RequestShortUrlResult(helper.apply {
        putString("load_from", "memory", false)
    })
}
