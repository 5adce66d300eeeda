package com.ss.android.framework.live.impression

import com.ss.android.buzz.impression.BuzzImpressionItemHolder
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event.V3Event

/**
 * A broadcasting user's live entry shown (the profile header's avatar while the user is live):
 * reports where it showed, the anchor (media id) and the live room.
 */
fun BuzzImpressionItemHolder.reportEvent(enterFrom: String, position: String, anchorId: Long, roomId: Long) {
    val event = object : V3Event() {
        override fun getTagName(): String = "live_show"
    }
    event.combineMapV3(mapOf<String, Any>(
        "enter_from" to enterFrom, "position" to position, "anchor_id" to anchorId, "room_id" to roomId))
    EventReporter.report(event)
}
