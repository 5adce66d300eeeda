/*
 * Builds the analytics event for a video try-download attempt. The constructor copies four entries
 * from EventParams, with "empty" as each default, and merges them into the event.
 * TryDownloadReporter writes those same four keys into the params just before creating this event.
 */
package com.ss.android.application.article.video.event

import com.ss.android.buzz.event.putStringParam
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

class TryDownloadEvent(helper:EventParams):V3Event() {
    init {
        val json = mutableMapOf<String, Any>()
        helper.putStringParam(json, "videoload_trydownload_result", defaultValue = "empty")
        helper.putStringParam(json, "videoload_trydownload_reason", defaultValue = "empty")
        helper.putStringParam(json, "videoload_trydownload_key", defaultValue = "empty")
        helper.putStringParam(json, "videoload_trydownload_position", defaultValue = "empty")
        combineMapV3(json)
    }

    override fun getTagName(): String {
        return "videload_trydownload_result"
    }

    companion object
}
