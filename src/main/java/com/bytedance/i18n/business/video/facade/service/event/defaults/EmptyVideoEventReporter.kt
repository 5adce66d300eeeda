/*
 * Satisfies the video event reporter interface with empty bodies, so a call to either report
 * method records and sends nothing.
 */
package com.bytedance.i18n.business.video.facade.service.event.defaults

import com.bytedance.i18n.business.video.facade.event.VideoEventReporter
import com.ss.android.framework.statistic.event2.EventParams

// Reporter that drops every event.
class EmptyVideoEventReporter : VideoEventReporter {
    override fun reportVideoEvent(helper: EventParams, isSuccess: Boolean, reason: String, key: String, position: String) {
    }

    /**
     * The detailed variant also takes cache, network, retry and count details, and ignores them
     * all just as the short variant does.
     */
    override fun reportVideoEventDetailed(
        helper: EventParams,
        isSuccess: Boolean,
        reason: String,
        isCached: Boolean,
        key: String,
        filePath: String,
        isAuto: Boolean,
        isWifi: Boolean,
        isRetry: Boolean,
        count: Int,
        position: String
    ) {
    }
}
