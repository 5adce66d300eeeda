/*
 * Reports a StatusShareEvent each time a share is prepared, with the share framework's event map
 * merged into it.
 */
package com.ss.android.buzz.ug.status.view.action.share

import com.ss.android.buzz.ug.status.event.StatusEvents
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener

/**
 * Shared by both share helpers. Each prepared share sends one StatusShareEvent.
 */
object ShareEventLogger : ShareEventListener {
    override fun onPrepareShare(
        eventMap: Map<String, Any>,
        shareContext: ShareContext
    ) {
        // The default handling runs first; the event is then built, merged with eventMap and sent.
        super.onPrepareShare(eventMap, shareContext)
        val event = StatusEvents.StatusShareEvent()
        event.combineMapV3(eventMap)
        EventReporter.report(event)
    }
}
