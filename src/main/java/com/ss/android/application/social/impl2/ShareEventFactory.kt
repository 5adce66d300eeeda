/*
 * Wraps the given params unchanged in a short-link request event, as an (EventParams) -> event
 * function.
 */
package com.ss.android.application.social.impl2

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event2.EventParams

object ShareEventFactory : (EventParams) -> BuzzStatEvents.RequestShortUrl {
    override operator fun invoke(helper: EventParams) = BuzzStatEvents.RequestShortUrl(helper)
}
