/*
 * Builds the analytics event for a video predownload attempt. The constructor copies the result,
 * reason, key and position entries from EventParams into a map, with "empty" as each default. It
 * merges that map into the event, and getTagName supplies the tag.
 */
package com.ss.android.application.article.video.event

import com.ss.android.buzz.event.putStringParam
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

class PredownloadEvent(helper:EventParams):V3Event() {

    init {
        val json = mutableMapOf<String, Any>()
        helper.putStringParam(json, "videoload_predownload_result", defaultValue = "empty")
        helper.putStringParam(json, "videoload_predownload_reason", defaultValue = "empty")
        helper.putStringParam(json, "videoload_predownload_key", defaultValue = "empty")
        helper.putStringParam(json, "videoload_predownload_position", defaultValue = "empty")
        combineMapV3(json)
    }

    override fun getTagName(): String {
        return "videload_predownload_result"
    }

    companion object

}
