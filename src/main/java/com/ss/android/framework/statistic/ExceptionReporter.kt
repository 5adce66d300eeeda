/*
 * Sends a throwable to the utils ExceptionReporter, returning at once on null and swallowing any
 * error raised while reporting.
 */
package com.ss.android.framework.statistic

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.utils.AppHost

object ExceptionReporter {
    @JvmStatic
    fun reportException(throwable: Throwable?) {
        if (throwable == null) return
        val hostService = ServiceRegistry.getFirstOrNull(AppHost::class.java)!!
        try {
            com.ss.android.utils.ExceptionReporter.report(throwable)
        } catch (e: Throwable) {

        }
    }
}
