/*
 * Copies the three live-related settings into the configs of the first registered live config
 * source, reporting any exception instead of throwing it.
 */
package com.ss.android.application.app.core

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.live.config.LiveConfigSource
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.framework.statistic.ExceptionReporter

class LiveConfigAction(private val appController: AppController, private val appSettings: AppSettings) : PreferenceStore.BulkAction {

    override fun run(edit: PreferenceStore.BulkEdit): Unit = try {
        // Each write looks the source up again; a throw skips the writes after it.
        ServiceRegistry.getFirst(LiveConfigSource::class.java).getLiveActivityConfig()
            .setValue(appSettings.liveActivityConfig)
        ServiceRegistry.getFirst(LiveConfigSource::class.java).getLiveConfig()
            .setValue(appSettings.liveConfig)
        ServiceRegistry.getFirst(LiveConfigSource::class.java).getLiveLabelConfig()
            .setValue(appSettings.liveCardConfig)

    } catch (e: Exception) {
        ExceptionReporter.reportException(e)
    }
}
