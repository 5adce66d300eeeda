/*
 * Reads "activity_name" from bridge params, returning the fallback when params are null or the
 * value is blank.
 */
package com.ss.android.buzz.magic.impl

import org.json.JSONObject

fun getActivityName(params: JSONObject?, fallBack: String = "js"): String? {
    val activityName = params?.optString("activity_name")
    return if (activityName.isNullOrBlank()) fallBack else activityName
}
