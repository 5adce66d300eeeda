/*
 * Adds the given result string to the supplied event params and sends a video download result
 * event built from them.
 */
package com.ss.android.application.social.impl2

import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.statistic.event2.EventParams

object SocialEventReporter {
    fun reportResult(result: String, eventParamHelper: EventParams) {
        eventParamHelper.putString("result", result, false)
        // The event is built from the same params object that now carries the result.
        val event = BuzzStatEvents.VideoDownloadResult(eventParamHelper)
        sendEvent(event)
    }
}
