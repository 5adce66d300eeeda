/*
 * Saves selected statuses into the status directory, or hands them to a share flow for Facebook
 * Story or WhatsApp. The save path starts only once the permission check passes. It reports a
 * download event, copies files off the main thread while a loading dialog is shown, then passes
 * the outcome to the callback, reports a result event and shows a toast. The share path builds a
 * platform helper that supplies file paths, event params and listeners to a share strategy from
 * ServiceRegistry.
 */
package com.ss.android.buzz.ug.status.view.action

import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.application.article.share.core.ShareContent
import com.ss.android.application.article.share.refactor.content.DefaultTextShareInfo
import com.ss.android.application.article.share.refactor.content.LocalMediaShareInfo
import com.ss.android.application.article.share.refactor.strategy.ShareStrategyFactory
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.ug.status.event.StatusEvents
import com.ss.android.buzz.ug.status.model.StatusDataInfo
import com.ss.android.buzz.ug.status.service.StatusAction
import com.ss.android.buzz.ug.status.service.StatusActionHandler
import com.ss.android.buzz.ug.status.service.StatusToggleCallback
import com.ss.android.buzz.ug.status.util.StatusFileUtil
import com.ss.android.buzz.ug.status.view.action.share.FacebookShareHelper
import com.ss.android.buzz.ug.status.view.action.share.WhatsAppShareHelper
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import com.ss.android.uilib.dialog.LoadingDialog
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.utils.app.AppUtils
import com.ss.i18n.share.service.PollenSharePlatform
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StatusActionImpl : StatusActionHandler {

    /**
     * If the permission is already held, the save flow runs at once. Otherwise it runs only from
     * onGranted after the request; onDenied does nothing, so the callback is not called in that
     * case.
     */
    override fun shareStatus(
        activity: FragmentActivity,
        data: List<StatusDataInfo>,
        callback: StatusToggleCallback,
        eventParamHelper: EventParams
    ) {
        // Permission id checked and requested through PermissionHelper
        val mPermission = 5
        if (PermissionHelper.hasPermissions(mPermission)) {
            runShareFlow(activity, data, callback, eventParamHelper)
        } else {
            PermissionHelper.requestPermissions(
                activity,
                object : PermissionCallback() {

                    override fun onGranted() {
                        runShareFlow(activity, data, callback, eventParamHelper)
                    }

                    override fun onDenied(permission: List<String>) {
                    }
                },
                mPermission
            )
        }
    }

    /**
     * The coroutine runs on the main dispatcher so the dialog, callback and toast are handled on
     * the UI thread. It switches to the common pool only for the file copying.
     */
    fun runShareFlow(
        activity: FragmentActivity,
        list: List<StatusDataInfo>,
        callback: StatusToggleCallback,
        eventParamHelper: EventParams
    ) {
        CoroutineScope(activity.coroutineContextOf() + ThreadPools.fastMainDispatcher).launch {
            // The count goes into the shared EventParams before the first report, so both the
            // download event and the result event below carry it.
            eventParamHelper.putInt("status_cnt", list.size)
            EventReporter.report(StatusEvents.StatusDownloadEvent(eventParamHelper))

            val loadingDialog = LoadingDialog.create(null)
            loadingDialog.show(activity.supportFragmentManager)
            // The start time is taken after the dialog is shown. eTime, in milliseconds, covers
            // the copy loop and the dispatcher switches.
            val sTime = System.currentTimeMillis()
            // Copy every status that is not saved yet into the status directory
            val result = withContext(ThreadPools.commonDispatcher) {
                var success = true
                // Each item has its own try, so one failed copy clears success but the loop still
                // goes on. For example, with three items where the second throws, the first and
                // third are still copied and the result is false.
                for (item in list) {
                    try {
                        // Items whose file name already exists in the directory are skipped, count
                        // as success and keep their hasDownloaded value. Without this check,
                        // copyTo with no overwrite flag would throw because the target already
                        // exists.
                        if (!StatusFileUtil.hasStatusFile(item.fileName)) {
                            val statusFile = File(StatusFileUtil.getStatusDirectory(), item.fileName)
                            File(item.absolutePath).copyTo(statusFile)
                            // hasDownloaded is set only once the copy exists on disk, after the
                            // system has been told about the new file.
                            if (statusFile.exists()) {
                                AppUtils.notifyFileSaved(BaseApplication.getInstance(), statusFile.absolutePath)
                                item.hasDownloaded = true
                            }
                        }
                    } catch (e: Exception) {
                        success = false
                    }
                }
                // An empty list never enters the loop, so the result is true and the callback
                // receives true.
                success
            }
            loadingDialog.dismiss()
            // The callback receives the same boolean as result.
            if (result) {
                callback.onVisibilityChanged(true)
            } else {
                callback.onVisibilityChanged(false)
            }

            val eTime = System.currentTimeMillis() - sTime
            EventReporter.report(StatusEvents.StatusDownloadResultEvent(eventParamHelper, result, eTime))

            // The toast appears whatever the result was, including after a failed copy.
            ToastUtils.showText(
                BaseApplication.getInstance().getString(R.string.awv),
                Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * This runs on the common dispatcher, not the main one. Each branch builds a new helper from
     * the given data, and any action other than FACEBOOK or WS does nothing.
     */
    override fun shareStatus(
        activity: FragmentActivity,
        data: List<StatusDataInfo>,
        action: StatusAction,
        eventParamHelper: EventParams
    ) {
        CoroutineScope(activity.coroutineContextOf() + ThreadPools.commonDispatcher)
            .launch {
                when (action) {
                    StatusAction.FACEBOOK -> {
                        val helper = FacebookShareHelper(
                            data, activity,
                            eventParamHelper
                        )

                        // The helper is passed in several roles: its params map, itself, its
                        // context and its listener list. Through that list, ShareEventLogger
                        // receives this share's prepare event.
                        ServiceRegistry.getFirst(ShareStrategyFactory::class.java)
                            .createFromOption(
                                LocalMediaShareInfo(
                                    localMedias = helper.getAbsolutePaths(),
                                    shareContent = DefaultTextShareInfo(
                                        formatShareText = BuzzModelConfig.shareTextTemplateConfig
                                            .getValue().articleShareTextNewTemplate
                                    )
                                ),
                                false,
                                helper.params,
                                helper,
                                helper.context,
                                PollenSharePlatform.FACEBOOK_STORY,
                                helper.shareServices,
                                null,
                                "default",
                                null
                            ).execute()
                    }
                    StatusAction.WS -> {
                        val helper = WhatsAppShareHelper(
                            data, activity,
                            eventParamHelper
                        )

                        // Unlike the Facebook branch, the text info here also carries a
                        // ShareContent with a null link and a fixed description string.
                        ServiceRegistry.getFirst(ShareStrategyFactory::class.java)
                            .createFromOption(
                                LocalMediaShareInfo(
                                    localMedias = helper.getAbsolutePaths(),
                                    shareContent = DefaultTextShareInfo(
                                        formatShareText = BuzzModelConfig.shareTextTemplateConfig
                                            .getValue().articleShareTextNewTemplate,
                                        shareContent = ShareContent(link = null, description = "snssdk2882://topbuzz/buzz/main")
                                        ),
                                ),
                                false,
                                helper.params,
                                helper,
                                helper.context,
                                PollenSharePlatform.WHATSAPP,
                                helper.shareServices,
                                null,
                                "default",
                                null
                                ).execute()
                    }
                    else -> {
                    }
                }
            }
    }
}
