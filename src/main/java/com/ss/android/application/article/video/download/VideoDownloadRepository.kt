/*
 * Turns a video id into a local Uri for sharing, downloading the video first when the cache has no
 * file for it. The suspending downloadVideo finishes at once on a cache hit. Otherwise it shows
 * the share view, arms a main-thread timeout and submits a task whose VideoEventReporter callbacks
 * resume the coroutine. Three paths race to resume it: the timeout, a dismiss of the share view,
 * and the task's reports. The cancelled field, the local resume flag and removal of the handler's
 * messages keep those paths apart.
 */
package com.ss.android.application.article.video.download

import android.app.Activity
import android.net.Uri
import android.os.Handler
import android.os.Looper
import com.bytedance.i18n.business.video.facade.service.config.VideoConfigProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.base.ShareDialog
import com.ss.android.application.article.video.api.ErrorMsg
import com.ss.android.application.article.video.api.VideoEventReporter
import com.ss.android.application.article.video.api.VideoUriResolver
import com.ss.android.application.social.CacheDirs
import com.ss.android.application.social.impl2.VideoDownloadFailException
import com.ss.android.application.social.impl2.VideoShareDownloadCancel
import com.ss.android.application.social.view.ShareView
import com.ss.android.article.pagenewark.ArticleApplication
import com.ss.android.bean.MediaInfo
import com.ss.android.bean.flag.ErrorInfo
import com.ss.android.bean.flag.MediaSlot
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.buzz.videodowload.VideoDownloadTaskImpl
import com.ss.android.framework.retrofit.links.LinkHandler
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.socialbase.downloader.filter.TaskFilter
import com.ss.android.socialbase.downloader.e.ChunkUtils
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.startCoroutine
import kotlin.coroutines.suspendCoroutine
import org.greenrobot.eventbus.EventBus

class VideoDownloadRepository(private val eventHelper: EventParams) : VideoUriResolver {
    companion object {
        const val TAG = "VideoDownLoadRepository"
        /**
         * Resolves the id through LinkHandler to an absolute URL, then asks ChunkUtils whether a
         * file for that URL exists under the application's cache directory from CacheDirs.
         */
        fun isCached(videoId: String): Boolean {
            val absurl = ServiceRegistry.getFirst(LinkHandler::class.java).resolveUrl(videoId)
            return CacheDirs.getCacheDir(ArticleApplication.getInstance(), true).let {
                ChunkUtils.fileExists(it.absolutePath, absurl, false)
            }
        }
    }

    /**
     * Set by the timeout or by a manual dismiss and never cleared in this class. From then on,
     * reportCancel does nothing for any later download on the same instance.
     */
    var cancelled = false
    fun markCancelled(videoId: String) {
        cancelled = true
    }

    override fun resolveUri(videoId: String): Uri {
        val absurl = ServiceRegistry.getFirst(LinkHandler::class.java).resolveUrl(videoId)
        return ServiceRegistry.getFirst(LinkHandler::class.java).toUri(absurl)
    }

    override fun downloadVideo(
        activity: Activity?,
        sceneQuickShareKey: String,
        shareView: ShareView?,
        videoId: String,
        sharePanelType: String?,
        downloadFilterCallback: TaskFilter?,
        downloadFromBox: Boolean,
        forceCompressVideo: String?,
        continuation: Continuation<in Uri>
    ): Any? {
        // The interface has the continuation-passing form of a suspend function: the Uri arrives
        // through continuation and the call reports that it suspended.
        suspend {
            downloadVideo(activity, sceneQuickShareKey, shareView, videoId, sharePanelType, downloadFilterCallback, downloadFromBox, forceCompressVideo)
        }.startCoroutine(continuation)
        return COROUTINE_SUSPENDED
    }

    // Its JVM name differs from the override above, which has the same parameters plus the
    // continuation.
    @JvmName("downloadVideoSuspending")
    suspend fun downloadVideo(
        activity: Activity?,
        sceneQuickShareKey: String,
        shareView: ShareView?,
        videoId: String,
        sharePanelType: String?,
        downloadFilterCallback: TaskFilter?,
        downloadFromBox: Boolean,
        forceCompressVideo: String?
    ): Uri = suspendCoroutine { cont ->
        val videoKey = ServiceRegistry.getFirst(LinkHandler::class.java).resolveUrl(sceneQuickShareKey)

        // Becomes true once a task callback has resumed the continuation. The dismiss listener
        // reads it, so the shareView.dismiss() calls made by those callbacks are not reported as a
        // manual cancel.
        var resume = false
        // A cache hit resumes right away with the Uri; it shows no share view, starts no timer and
        // submits no task.
        if (isCached(sceneQuickShareKey)) {
            cont.resumeWith(Result.success(resolveUri(sceneQuickShareKey)))
        } else {
            // Fails the download and closes the share window if it is not done in time
            var handler: Handler? = null
            // Fires only if no progress report, cancel report or dismiss removes its message
            // first. It resumes with an AUTO_CANCEL failure, reports the auto-cancel and sets
            // cancelled. Returning false lets Handler.handleMessage run as well.
            handler = Handler(Looper.getMainLooper(), Handler.Callback {
                try {
                    // A continuation from suspendCoroutine throws IllegalStateException when it is
                    // resumed twice. This catch, like the others below, lets a late path keep
                    // running after another path has already resumed the call.
                    cont.resumeWith(
                        Result.failure(
                            VideoDownloadFailException(
                                "AUTO_CANCEL"
                            )
                        )
                    )
                } catch (e: Exception) {

                }
                ServiceRegistry.getFirstOrNull(VideoConfigProvider::class.java)?.videoConfig?.submitUrlTask(
                    videoKey,
                    activity,
                    ErrorMsg.SHARE_WINDOW_HAS_BEEN_AUTO_CANCEL.name,
                    ErrorMsg.SHARE_WINDOW_HAS_BEEN_AUTO_CANCEL.value
                )
                markCancelled(sceneQuickShareKey)
                false
            })
            // A dismiss before any callback has resumed the call counts as a manual cancel: the
            // timeout is dropped, MANUAL_CANCEL_TASK is reported, and the call fails with
            // VideoShareDownloadCancel.
            shareView?.show(activity, sharePanelType, object : ShareDialog.DismissListener {
                override fun onDismiss() {
                    if (!resume) {
                        handler?.removeCallbacksAndMessages(null)

                        ServiceRegistry.getFirstOrNull(VideoConfigProvider::class.java)?.videoConfig?.submitUrlTask(
                            videoKey,
                            activity,
                            ErrorMsg.MANUAL_CANCEL_TASK.name,
                            ErrorMsg.MANUAL_CANCEL_TASK.value
                        )
                        markCancelled(sceneQuickShareKey)
                        try {
                            cont.resumeWith(Result.failure(VideoShareDownloadCancel()))
                        } catch (e: Exception) {
                        }

                    }
                }
            }, downloadFromBox)
            // The timeout is armed after the share view is shown and before the task is submitted,
            // so it covers the wait until the first progress report.
            handler?.sendEmptyMessageDelayed(0, VideoDownloadTaskImpl.retryTimeoutMs)
            val urls = mutableListOf<String>().apply { add(videoId) }
            // The duration arrives as text: "45" gives 45, and a missing or non-numeric value such
            // as "abc" gives 60.
            val info = MediaInfo(
                videoKey, urls,
                VideoCoreModel.Position.WhatsAppShare,
                eventHelper.getString("article_video_duration")?.toIntOrNull() ?: 60,
                null
            )
            // Without a VideoConfigProvider no task is submitted, and only the timeout or a manual
            // dismiss can resume the call.
            ServiceRegistry.getFirstOrNull(VideoConfigProvider::class.java)?.videoConfig?.submitTask(info, object : VideoEventReporter {
                override fun reportStart(mediaKey: String, msg: String) {

                }

                // Each progress report removes the pending timeout, and no new one is armed. After
                // the first report, the call waits only on the task or on a dismiss. The share
                // view and a MediaSlot event both get 100 as the total, alongside progress.
                override fun reportProgress(mediaKey: String, progress: Int, msg: String) {
                    handler?.removeCallbacksAndMessages(null)
                    shareView?.setSize(100, progress)
                    EventBus.getDefault().post(
                        MediaSlot(
                            true,
                            mediaKey,
                            100, progress,
                            VideoCoreModel.Position.WhatsAppShare
                        )
                    )
                }

                // Ignored once cancelled is set by the timeout or a dismiss, because those paths
                // resume the call themselves.
                override fun reportCancel(
                    mediaKey: String,
                    isSuccess: Boolean,
                    msg: String,
                    errorCode: Short
                ) {
                    handler?.removeCallbacksAndMessages(null)
                    if (!cancelled) {
                        // A failed task resumes with VideoShareDownloadCancel when the error code
                        // equals MANUAL_CANCEL_TASK, and with VideoDownloadFailException carrying
                        // msg otherwise. It then reports with a null name and value and posts
                        // ErrorInfo.
                        if (!isSuccess) {
                            resume = true
                            shareView?.dismiss()

                            try {
                                if (errorCode == ErrorMsg.MANUAL_CANCEL_TASK.value) {
                                    cont.resumeWith(Result.failure(VideoShareDownloadCancel()))
                                } else {
                                    cont.resumeWith(Result.failure(VideoDownloadFailException(msg)))
                                }
                            } catch (e: Exception) {
                            }

                            ServiceRegistry.getFirstOrNull(VideoConfigProvider::class.java)?.videoConfig?.submitUrlTask(
                                videoKey,
                                activity,
                                null, null
                            )
                            EventBus.getDefault().post(
                                ErrorInfo(
                                    Exception(msg),
                                    mediaKey, VideoCoreModel.Position.WhatsAppShare,
                                    false
                                )
                            )
                        } else {
                            // resume is set before dismiss, so the dismiss listener does not treat
                            // this close as a manual cancel.
                            resume = true
                            shareView?.dismiss()

                            try {
                                cont.resumeWith(Result.success(resolveUri(sceneQuickShareKey)))
                            } catch (e: Exception) {
                            }

                            EventBus.getDefault().post(
                                MediaSlot(
                                    true,
                                    mediaKey,
                                    100, 100,
                                    VideoCoreModel.Position.WhatsAppShare
                                )
                            )
                        }
                    }

                }

                override fun reportPause(mediaKey: String, msg: String) {
                }

                // Acts only when errorCode equals VIDEO_HAS_BEEN_DOWNLOAD, handling it like a
                // successful cancel report; unlike reportCancel, it does not check cancelled.
                // Other codes, like reportStart, reportPause and reportFailure, change nothing.
                override fun reportSuccess(
                    mediaKey: String,
                    isSucess: Boolean,
                    msg: String,
                    errorCode: Short
                ) {
                    if (errorCode == ErrorMsg.VIDEO_HAS_BEEN_DOWNLOAD.value) {
                        handler?.removeCallbacksAndMessages(null)
                        resume = true
                        shareView?.dismiss()
                        try {
                            cont.resumeWith(Result.success(resolveUri(sceneQuickShareKey)))
                        } catch (e: Exception) {
                        }
                        EventBus.getDefault().post(
                            MediaSlot(
                                true,
                                mediaKey,
                                100, 100,
                                VideoCoreModel.Position.WhatsAppShare
                            )
                        )
                    }
                }

                override fun reportFailure(mediaKey: String, isSuccess: Boolean, msg: String, errorCode: Short) {
                }
            }, activity,eventHelper)
        }
    }

}
