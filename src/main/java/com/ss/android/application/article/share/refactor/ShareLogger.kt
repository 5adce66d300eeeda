/*
 * Connects the share library's logger to the app. It supplies the app name and passes warnings and
 * errors to two different ExceptionReporter classes. It sends events through the first registered
 * ServiceHost.
 */
package com.ss.android.application.article.share.refactor

import com.bytedance.i18n.business.framework.legacy.service.config.ArticleBaseBuildConfig
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.i18n.share.manager.PollenLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object ShareLogger : PollenLogger {

    override fun getName(): String {
        return ArticleBaseBuildConfig.APP_NAME
    }

    override fun logWarning(e: Throwable) {
        ExceptionReporter.reportException(e)
    }

    override fun logError(e: Throwable) {
        // Only this method guards its call; `logWarning` passes any reporter failure on to the
        // caller.
        try {
            com.ss.android.utils.ExceptionReporter.report(e)
        } catch (t: Throwable) {
            // failures while reporting are ignored
        }
    }

    /**
     * Each call starts a new coroutine on the common dispatcher and returns without waiting. The
     * event is sent later on another thread, and a failure there does not reach the caller.
     */
    override fun logEvent(tag: String, param: JSONObject) {
        CoroutineScope(ThreadPools.commonDispatcher).launch {
            ServiceRegistry.getFirst(ServiceHost::class.java).sendEvent(tag, param)
        }
    }
}
