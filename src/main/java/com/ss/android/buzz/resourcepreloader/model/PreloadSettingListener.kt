/*
 * When app settings finish loading, passes them to ResourcePreloadModel through ConfigLoader; any
 * Throwable is reported instead of escaping onInitDone.
 */
package com.ss.android.buzz.resourcepreloader.model

import com.ss.android.application.app.core.AppSettings
import com.ss.android.application.app.core.InitCallback
import com.ss.android.framework.statistic.ExceptionReporter

class PreloadSettingListener : InitCallback {

    override fun onInitDone(setting: AppSettings) {
        try {
            ResourcePreloadModel.INSTANCE.bulk(ConfigLoader(setting))
        } catch (e: Throwable) {
            ExceptionReporter.reportException(e)
        }
    }
}
