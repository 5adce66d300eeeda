/*
 * Builds the group_impression event. The init block first collects category, enter-from, topic-tag
 * and selected string and long params from the EventParams into a map. It then combines the
 * impression item JSON after that map.
 */
package com.ss.android.framework.impression

import android.text.TextUtils
import com.ss.android.buzz.event.BuzzEventParams
import com.ss.android.buzz.event.putLongParam
import com.ss.android.buzz.event.putStringParam
import com.ss.android.framework.statistic.event.V3Event
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

class GroupImpression(jsonObject: JSONObject, helper: EventParams) : V3Event() {
    init {
        val tempMap = mutableMapOf<String, Any>()
        BuzzEventParams.putCategoryParams(helper, tempMap)
        BuzzEventParams.putEnterFromParam(helper, tempMap)
        // team_id is copied only when the helper holds a non-empty value, so an empty one is left
        // out instead of being sent empty.
        if (!TextUtils.isEmpty(helper.getString("team_id", ""))) {
            helper.putStringParam(tempMap, "team_id", defaultValue = "")
        }
        BuzzEventParams.putTopicTagParams(helper, tempMap)
        helper.putLongParam(obj = tempMap, key = "search_id", defaultValue = -1024L)
        helper.putStringParam(obj = tempMap, key = "video_direct_type", defaultValue = "BLAME_ZHAOSHE")
        helper.putStringParam(tempMap, "media_label", "##__jsonString_media_label", defaultValue = "BLAME_ZHAOSHE")
        combineMapV3(tempMap)
        combineJsonObjectV3(jsonObject)
    }

    override fun getTagName(): String {
        return "group_impression"
    }
}
