/*
 * Builds the analytics event for the video load precheck. On construction it copies a fixed set of
 * precheck keys from the given EventParams into a fresh map, passing "empty" as the default for
 * string entries and -1 for the one integer entry. It then merges that map into the event through
 * combineMapV3, and getTagName supplies the event's tag.
 */
package com.ss.android.application.article.video.event

import com.ss.android.buzz.event.putIntParam
import com.ss.android.buzz.event.putStringParam
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams

class PrecheckEvent(helper:EventParams):V3Event() {


    init {
        val json = mutableMapOf<String, Any>()
        helper.putStringParam(json, "videoload_precheck_result", defaultValue = "empty")
        helper.putStringParam(json, "videoload_precheck_reason", defaultValue = "empty")
        helper.putStringParam(json, "videoload_precheck_isrepeatclick", defaultValue = "empty")
        helper.putStringParam(json, "videoload_precheck_key", defaultValue = "empty")
        helper.putStringParam(json, "videoload_precheck_filepath", defaultValue = "empty")
        helper.putStringParam(json, "videoload_precheck_isfileexists", defaultValue = "empty")
        helper.putStringParam(json, "videoload_precheck_ismodelnull", defaultValue = "empty")
        helper.putStringParam(json, "videoload_precheck_iscachearticlenull", defaultValue = "empty")
        // The same key goes through putIntParam here and putStringParam on the next line, so which
        // value ends up in the map depends on those helpers.
        helper.putIntParam(json, "videoload_precheck_downloadsetsize", defaultValue = -1)
        helper.putStringParam(json, "videoload_precheck_downloadsetsize", defaultValue = "empty")
        // Merging happens once, after every key has been copied, so the event receives all
        // precheck params in a single call.
        combineMapV3(json)
    }

    override fun getTagName(): String {
        return "videload_precheck_result"
    }

    companion object

}
