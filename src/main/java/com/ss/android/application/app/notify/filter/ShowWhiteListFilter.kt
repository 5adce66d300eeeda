/*
 * Lets a push message through only when its open URL fully matches at least one pattern from the
 * push settings' show white list. Every other message is reported through PushStatsReporter and
 * filtered out.
 */
package com.ss.android.application.app.notify.filter

import android.content.Context
import com.jalnelin.sdk.setting.PushSettingModel
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.stats.PushStatsReporter

object ShowWhiteListFilter : NotifyFilter {
    val TAG = ShowWhiteListFilter::class.java.simpleName

    // Filters out (and reports) messages whose open URL matches none of the white-list patterns.
    override fun handle(context: Context, messageModel: PushMessageModel): Boolean {
        val url = messageModel.openUrl
        // An empty URL skips the patterns and is always filtered. An empty white list filters
        // every message the same way.
        if (url.isNotEmpty()) {
            val showWhitelistRegex = PushSettingModel.getInstance().pushShowWhiteList.value
            for (regex in showWhitelistRegex) {
                // matches needs the whole URL to match, so a pattern aimed at part of it needs
                // surrounding wildcards such as .*
                if (regex.toRegex().matches(url)) {
                    return false
                }
            }
        }

        PushStatsReporter.reportPushFilter(context, messageModel, "Not In Show White List", "not_in_show_white_list")
        return true
    }
}
