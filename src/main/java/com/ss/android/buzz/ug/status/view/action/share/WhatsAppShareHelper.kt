/*
 * Gathers what a WhatsApp share of statuses needs: the local file paths, an event params map and a
 * listener list. StatusActionImpl passes these, along with the helper itself, to the share
 * strategy.
 */
package com.ss.android.buzz.ug.status.view.action.share

import android.content.Context
import com.ss.android.application.article.share.refactor.listener.ShareMarker
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.i18n.share.service.ShareContext
import com.ss.i18n.share.service.ShareEventListener

class WhatsAppShareHelper constructor(
    val statusData: List<StatusDataInfo>,
    val context: Context,
    eventParamHelper: EventParams
) : ShareMarker, ShareContext, StatusShareAction() {

    val shareServices = mutableListOf<ShareEventListener>(ShareEventLogger)

    val params = mutableMapOf<String, Any?>()

    init {
        params["status_cnt"] = statusData.size
        params["platform"] = "whatsapp"
        // Position is copied from the caller's EventParams and falls back to an empty string when
        // it is missing.
        params["position"] = eventParamHelper.getString("position", "")
    }

    /**
     * Returns one path per status, in list order; duplicates are kept.
     */
    fun getAbsolutePaths(): List<String> {
        val list = mutableListOf<String>()
        for (status in statusData) {
            list.add(status.absolutePath)
        }
        return list
    }
}
