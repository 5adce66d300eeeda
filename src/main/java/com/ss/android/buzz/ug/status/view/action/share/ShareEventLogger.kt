package com.ss.android.buzz.ug.status.view.action.share

import com.ss.android.buzz.ug.status.event.StatusEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener

/**
 * Shared by both share helpers. Each prepared share sends one LiteStatusShareEvent.
 */
object ShareEventLogger : ShareEventListener {
    override fun onPrepareShare(
        eventMap: Map<String, Any>,
        shareContext: ShareContext
    ) {
        super.onPrepareShare(eventMap, shareContext)
        val event = StatusEvents.LiteStatusShareEvent()
        // The event takes its fields from the map passed with the share.
        event.combineMapV3(eventMap)
        EventReporter.sendEvent(event)
    }
}
