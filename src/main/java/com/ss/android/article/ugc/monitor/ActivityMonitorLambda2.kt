/*
 * Puts the given activity's runtime class name into the received JSON object under key
 * "rd_class_name".
 */
package com.ss.android.article.ugc.monitor

import com.ss.android.article.ugc.base.BaseUgcActivity
import org.json.JSONObject

internal class ActivityMonitorLambda2(private val activity: BaseUgcActivity) : Function1<JSONObject, Unit> {
    override fun invoke(json: JSONObject) {
        json.put("rd_class_name", activity.javaClass.name)
    }
}
