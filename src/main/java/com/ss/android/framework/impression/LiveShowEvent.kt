/*
 * Live-show tracking event, serialized under the @SerializedName keys. The primary constructor
 * takes the fields directly. The secondary one merges the group, item and live JSON into one
 * object and fills each still-null field from it. It then falls back to EventParams for whatever
 * is still null.
 */
package com.ss.android.framework.impression

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.JsonUtils
import org.json.JSONObject

class LiveShowEvent constructor(@SerializedName("enter_from_merge") var enterFromMerge: String? = null, @SerializedName("enter_method") var enterMethod: String? = null, @SerializedName("anchor_id") var anchorId: Long? = null, @SerializedName("room_id") var roomId: Long? = null, actionType: String? = null, requestId: String? = null, logPb: String? = null) : BuzzStatEvents.BaseLiveEvent() {
    @SerializedName("action_type")
    private var   actionType   : String?  =  actionType
    @SerializedName("request_id")
    private var   requestId    : String?  =  requestId
    @SerializedName("log_pb")
    private var   logPb        : String?  =  logPb

    /**
     * Delegating to this() leaves every field null, so each JSON fill below runs.
     */
    constructor(imprItem: JSONObject, imprGroup: JSONObject, liveJson: JSONObject, params: EventParams?) : this() {
        val json = JSONObject()
        // Group is merged first, then item, then live params, so for a key found in several of
        // them the merge rule of JsonUtils.merge decides which value wins.
        JsonUtils.merge(json, imprGroup)
        JsonUtils.merge(json, imprItem)
        JsonUtils.merge(json, liveJson)
        // A key missing from the JSON leaves its field null, so the params below can fill it.
        if (enterFromMerge == null) {
            enterFromMerge = json.optString("enter_from_merge", null)
        }
        if (enterMethod == null) {
            enterMethod = json.optString("enter_method", null)
        }
        if (anchorId == null) {
            // anchorId is read from media_id, not anchor_id; the has() check keeps a missing key
            // null instead of optLong's 0, so the params step can still fill it.
            anchorId = if (json.has("media_id")) json.optLong("media_id") else null
        }
        if (roomId == null) {
            roomId = if (json.has("room_id")) json.optLong("room_id") else null
        }
        if (actionType == null) {
            actionType = json.optString("action_type", null)
        }
        if (logPb == null) {
            logPb = json.optString("log_pb", null)
        }
        if (requestId == null) {
            // requestId is taken from impr_id, both here and in the params fallback below.
            requestId = json.optString("impr_id", null)
        }
        if (params != null) {
            if (enterFromMerge == null) {
                enterFromMerge = params.getString("enter_from_merge")
            }
            if (enterMethod == null) {
                enterMethod = params.getString("enter_method")
            }
            if (anchorId == null) {
                // Unlike the JSON step, a media_id or room_id missing from params falls back to 0
                // here.
                anchorId = params.getLong("media_id", 0)
            }
            if (roomId == null) {
                roomId = params.getLong("room_id", 0)
            }
            if (actionType == null) {
                actionType = params.getString("action_type")
            }
            if (logPb == null) {
                logPb = params.getString("log_pb")
            }
            if (requestId == null) {
                requestId = params.getString("impr_id")
            }
        }
    }

    override fun getTagName(): String {
        return "livesdk_live_show"
    }
}
