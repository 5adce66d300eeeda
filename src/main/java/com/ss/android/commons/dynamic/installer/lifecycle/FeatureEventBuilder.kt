/*
 * Turns a FeatureResult into the flat JSON payload of a dynamic_feature_install event, tagged with
 * the task state fixed at construction.
 */
package com.ss.android.commons.dynamic.installer.lifecycle

import com.ss.android.commons.dynamic.installer.feature.FeatureResult
import org.json.JSONObject

class FeatureEventBuilder(private var taskState: String) {

    fun toJson(data: FeatureResult): JSONObject {
        val json = JSONObject()
        // The list is stored as its toString text, such as [a, b], not as a JSON array.
        json.put("install_modules", data.installFeatureList.toString())
        // Boolean flags are written as 1 or 0.
        json.put("is_deferred", (if (data.deferred) 1 else 0))
        json.put("is_success", if (data.isSuccess) 1 else 0)
        json.put("is_cancel", if (data.cancel) 1 else 0)
        json.put("task_state", taskState)
        // error_message is omitted when there is no exception or the exception has no message.
        if (data.exception != null && data.exception!!.message != null) {
            json.put("error_message", data.exception!!.message)
        }

        json.put("error_code", data.errorCode)
        json.put("session_id", data.sessionId)
        json.put("final_status", data.finalStatus)
        json.put("task_name", data.featureName)
        json.put("cancel_by_silent_install", if (data.cancelBySilentInstall) 1 else 0)
        json.put("has_retry", if (data.hasRetry) 1 else 0)
        json.put("already_installed", if (data.alreadyInstalled) 1 else 0)
        // The timestamp is taken when toJson runs.
        json.put("client_time", System.currentTimeMillis())
        return json
    }

    companion object {

    }
}
