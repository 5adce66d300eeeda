/*
 * Turns a recorded detail-page action into a JSON string, mapping numeric action and target codes
 * to names through the companion's tables. toJsonString writes the action, the time in seconds and
 * the target name, adds id fields chosen by the target code, and merges in extJson. An unknown
 * action or any exception during building yields null. The companion also maps names back to codes
 * through a map built lazily from the same action table.
 */
package com.ss.android.detailaction

import android.text.TextUtils

import com.ss.android.utils.app.AppUtils
import com.ss.android.utils.kit.string.StringUtils

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONObject

class DetailActionEvent(
    val idInfo: ActionInfo,
    val actionType: Int,
    val targetType: Int,
    val extJson: String,
    val timeMillis: Long
) {

    /**
     * Example: actionType 7, targetType 1 and timeMillis 1500 give action_type "share",
     * target_type "article", time 1, plus group_id, item_id and aggr_type; an action code of 0 or
     * past the table returns null before any JSON is built.
     */
    fun toJsonString(): String? {
        val action = ActionMapper.getActionName(actionType)
        if (StringUtils.isEmpty(action)) {
            return null
        }
        try {
            var jb = JSONObject()
                .put("time", timeMillis / 1000)
                .put("action_type", action)
                .put("target_type", ActionMapper.getTargetName(targetType))
            // article or comment
            if (targetType == 1 || targetType == 2) {
                jb.put("group_id", idInfo.groupId())
                    .put("item_id", idInfo.itemId())
                    .put("aggr_type", idInfo.aggrType())
            }
            if (!TextUtils.isEmpty(extJson)) {
                // jb is replaced by the merged result, so the steps below keep writing to the
                // object that already holds extJson's fields.
                jb = AppUtils.combineJsonObjects(jb, extJson!!)
            }
            // widget
            if (targetType == 4) {
                // For widgets, id comes from groupId and extJson is merged a second time, parsed
                // directly; a string that does not parse as a JSON object throws, and the catch
                // below turns that into null.
                jb.put("id", idInfo.groupId())
                jb = AppUtils.combineJsonObjects(jb, JSONObject(extJson))
            }
            // promoting, or source_info without an id
            if (targetType == 6) {
                jb.put("group_id", idInfo.groupId())
            } else if (targetType == 5 && (jb.has("id").not() || StringUtils.isEmpty(
                    jb.getString("id")
                ))
            ) {
                // For source_info, the item id fills in id only when no id, or an empty one, came
                // from extJson; getString is reached only after has confirms the key exists.
                jb.put("id", idInfo.itemId())
            }
            return jb.toString()
        } catch (e: Exception) {

        }
        return null
    }

    /**
     * Codes are array indexes, so the order of both tables must not change; index 0 is the unknown
     * slot and every lookup below rejects it.
     */
    companion object ActionMapper {

        @JvmStatic
        private val ACTION_NAMES = arrayOf(
            "", // 0 unknown
            "digg", // 1
            "bury", // 2
            "download", // 3
            "favorite", // 4
            "unfavorite", // 5
            "play", // 6
            "share", // 7
            "comment", // 8
            "dislike", // 9
            "undislike", // 10
            "share_wechat_session", // 11
            "share_wechat_moments", // 12
            "share_system", // 13
            "like", // 14
            "unlike", // 15
            "share_facebook", // 16
            "share_twitter", // 17
            "hide", //18
            "alert_click", // 19
            "share_weibo", // 20
            "undigg", // 21
            "unbury", // 22
            "subscribe", // 23
            "unsubscribe", // 24
            "share_messenger", // 25
            "share_whatsapp", // 26
            "hide_promoting", // 27
            "share_line", // 28
            "report", // 29
            "message", // 30
            "delete_history", // 31
            "email", // 32
            "system_exposed", // 33
            "kakao_talk", //34
            "kakao_story", // 35
            "band", // 36
            "pin", // 37
            "unpin" // 38
        )

        /**
         * Built on first access to ACTION_MAP; it skips index 0 and empty names, so the names map
         * to codes 1 through 38.
         */
        private val actionMapLazy = lazy {
            ConcurrentHashMap<String, Int>().apply {
                for (i in 1 until ACTION_NAMES.size) {
                    if (!StringUtils.isEmpty(ACTION_NAMES[i])) {
                        this[ACTION_NAMES[i]] = i
                    }
                }
            }
        }

        @JvmStatic
        private val ACTION_MAP: ConcurrentHashMap<String, Int> by actionMapLazy

        @JvmStatic
        private val TARGET_NAMES = arrayOf(
            "", // 0
            "article", // 1
            "comment", // 2
            "alert", // 3
            "widget", // 4
            "source_info", // 5
            "promoting" // 6
        )


        @JvmStatic
        fun getTargetName(target: Int): String? {
            // Example: 5 returns "source_info", while 0, negatives and 7 or more return null.
            if (target <= 0 || target >= TARGET_NAMES.size) {
                return null
            }
            return TARGET_NAMES[target]
        }

        @JvmStatic
        fun getActionName(action: Int): String? {
            if (action <= 0 || action >= ACTION_NAMES.size) {
                return null
            }
            return ACTION_NAMES[action]
        }

        @JvmStatic
        fun getActionId(action: String?): Int {
            if (action == null) {
                return 0
            }
            val id = ACTION_MAP[action] ?: return 0
            if (id <= 0 || id >= ACTION_NAMES.size) {
                return 0
            }
            return id
        }
    }
}
