/*
 * Wraps the given params unchanged in a short-link result event, unlike the memory variant, which
 * adds load_from first.
 */
package com.ss.android.application.social.impl2

import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event2.EventParams

object ShareEventFactoryAlt : (EventParams) -> BuzzStatEvents.RequestShortUrlResult {
    override operator fun invoke(helper: EventParams) = BuzzStatEvents.RequestShortUrlResult(helper)
}
