/*
 * Startup tasks for routing. Both suspend functions switch to ThreadPools.fastMainDispatcher with
 * a shared handler that forwards exceptions to ExceptionReporter. On first launch,
 * coldBootClipboardTask reads the first clipboard item as a query string. If it holds a
 * campaign_group_id, the task stores an AppSchemaData in the caller's ObjectRef and reports the
 * campaign. Each first-launch run also sends a ClipboardReadCostEvent with the elapsed time and
 * any error message.
 */
package com.ss.android.buzz.router.impl

import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.bytedance.i18n.business.framework.init.service.StartupLaunchService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.schema.AppSchemaData
import com.ss.android.application.app.schema.SchemaFacade
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.withContext

/**
 * 路由相关业务的启动器
 */
object RouterStartup {

    /**
     * 标注处理过第一次启动
     */
    @JvmField
    var firstLaunchChecked = false

    @JvmField
    val exceptionHandler: CoroutineExceptionHandler = CoroutineErrorLogger()

    /**
     * Using the CoroutineExceptionHandler key lets this element be combined with a dispatcher
     * through "+".
     */
    private class CoroutineErrorLogger :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            ExceptionReporter.reportException(exception)
        }
    }

    suspend fun startupLaunchTask() = withContext(ThreadPools.fastMainDispatcher + exceptionHandler) {
        ServiceRegistry.getFirst(StartupLaunchService::class.java).launch()
    }

    /**
     * 冷启动获取剪切板内容，并存储起来
     */
    suspend fun coldBootClipboardTask(
        isFirstLaunch: Boolean,
        app: Context?,
        coldBootParams: Ref.ObjectRef<AppSchemaData?>
    ) = withContext(ThreadPools.fastMainDispatcher + exceptionHandler) {
        // An event is created on every call but reported only when isFirstLaunch is true.
        ClipboardReadCostEvent().let {
            if (isFirstLaunch) {
                // The flag is set before reading, so it stays true even if the clipboard read
                // throws.
                firstLaunchChecked = true
                val start = System.currentTimeMillis()
                try {
                    val cm = app?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                    val clip = cm?.primaryClip
                    val text = if (clip != null && clip.itemCount > 0) clip.getItemAt(0)?.text?.toString() else null
                    // The text is parsed as a query, e.g. "campaign_group_id=12&media_source=fb"
                    // yields "12" and "fb". Null text is interpolated as "null" and yields no
                    // parameters.
                    val uri = Uri.parse("fakeSchema://fakeHost?$text")
                    val campaignGroup = uri.getQueryParameter("campaign_group_id")
                    val mediaSource = uri.getQueryParameter("media_source")
                    // A missing or empty id leaves coldBootParams as the caller passed it, while a
                    // missing media_source is stored as null.
                    if (!TextUtils.isEmpty(campaignGroup)) {
                        coldBootParams.element = AppSchemaData().apply {
                            this.groupId = campaignGroup
                            this.mediaSource = mediaSource
                            this.fetchSource = "source_clipboard"
                        }
                        SchemaFacade.reportClipboardCampaign(app, coldBootParams.element)
                    }
                } catch (e: Exception) {
                    // Any Exception ends the read, and its message replaces the default "". Timing
                    // and reporting still follow.
                    it.msg = e.message
                }
                // Milliseconds covering the clipboard read, parsing and the campaign report.
                it.duration = System.currentTimeMillis() - start
                EventReporter.report(it)
            }
        }
    }

}
