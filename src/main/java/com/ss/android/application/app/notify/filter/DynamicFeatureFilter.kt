/*
 * Drops a push message when a registered PluginCallback claims its open URL but reports itself not
 * enabled, and records the drop through PushStatsReporter. Otherwise the message is let through.
 */
package com.ss.android.application.app.notify.filter

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.notify.model.PushMessageModel
import com.ss.android.application.app.notify.stats.PushStatsReporter
import com.ss.android.utils.c.PluginCallback

object DynamicFeatureFilter : NotifyFilter {
    val TAG = DynamicFeatureFilter::class.java.simpleName

    // Filters out messages whose URL is handled by a callback that is not enabled yet.
    override fun handle(context: Context, messageModel: PushMessageModel): Boolean {
        val url = messageModel.openUrl
        // The sequence stops at the first callback that matches, so later callbacks are not
        // queried. A URL that no callback handles, or that only enabled callbacks handle, yields
        // null.
        val pluginCallback = ServiceRegistry.iterator(PluginCallback::class.java)
                .asSequence()
                .firstOrNull {
                    it.shouldHandle(url) && !it.isEnabled()
                }

        if (pluginCallback != null) {
            PushStatsReporter.reportPushFilter(context, messageModel, "Dynamic feature not installed", "dynamic_schema_but_not_installed")
            return true
        }

        return false
    }
}
