/*
 * Stores the path cleaner config from the app settings into its preference singleton when the bulk
 * action runs; an exception is reported, not thrown.
 */
package com.ss.android.application.app.core

import com.bytedance.i18n.business.pathcleaner.config.PathCleanerConfigPref
import com.ss.android.framework.migration.PreferenceStore
import com.ss.android.framework.statistic.ExceptionReporter

class PathCleanerAction(private val appController: AppController, private val appSettings: AppSettings) : PreferenceStore.BulkAction {
    override fun run(edit: PreferenceStore.BulkEdit): Unit = try {
        PathCleanerConfigPref.INSTANCE.setValue(appSettings.pathCleanerConfig)
    } catch (e: Exception) {
        ExceptionReporter.reportException(e)
    }
}
