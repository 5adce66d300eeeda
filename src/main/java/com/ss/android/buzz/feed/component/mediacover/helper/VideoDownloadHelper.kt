/*
 * Decides whether the current cover's video may be saved, then resolves a download URL and passes
 * it to the download utility. downloadVideo runs the checks for network, permission, an existing
 * full download and a download already in progress, then reports them. If every check passes it
 * stores the callback and either shows a watermark picker whose selection calls preDownloadVideo,
 * or calls preDownloadVideo directly. preDownloadVideo uses the share URL, fetching one off the
 * main thread when it is empty, and starts the download on an activity. It then invokes
 * onDownloadComplete and reports the outcome.
 */
package com.ss.android.buzz.feed.component.mediacover.helper

import android.app.Activity
import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import app.buzz.share.lite.R
import com.bytedance.common.utility.StringUtils
import com.bytedance.i18n.business.video.facade.service.event.VideoEventReporterProvider
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.article.share.refactor.article.dialog.FragmentFactory
import com.ss.android.application.article.share.refactor.article.dialog.FragmentListener
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.share.service.WatermarkProvider
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.feed.component.mediacover.model.MediaCoverModel
import com.ss.android.buzz.feed.component.share.ShareGuideChecker
import com.ss.android.buzz.getActivity
import com.ss.android.buzz.util.VideoKeyTracker
import com.ss.android.buzz.video.VideoCoreModel
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.uilib.toast.ToastUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class VideoDownloadHelper(val context: Context?, val videoDownloadUtils: IVideoDownloadUtils?, val mEventParamHelper: EventParams) {
    var model: MediaCoverModel? = null
    var onDownloadComplete: (() -> Unit)? = null
    /**
     * Starts as a sentinel, so the first downloadVideo report is never flagged as a repeat. After
     * that it is compared with each new id.
     */
    var lastVideoId = "FirstTimeComeIn"

    /**
     * A missing actionControl or disabled save always returns false first. Next comes the
     * article's share-download flag, and after that only the author may save. Example: save
     * enabled, flag false and authorId equal to the session userId gives true.
     */
    fun canDownloadVideo(): Boolean {
        val actionControl = model?.article?.actionControl
        return if (actionControl == null || actionControl.isSaveEnabled() == false) {
            false
        } else if (model?.article?.enableVideoShareDownload == true) {
            true
        } else {
            model?.article?.user?.authorId == UserSessionManager.getInstance().userId

        }
    }

    /**
     * A null name yields "null.mp4". The same name keys the status lookup, VideoKeyTracker and the
     * actual download, so all three must agree.
     */
    fun buildFileName(name: String?): String {
        return "$name.mp4"
    }

    /**
     * Each failed precondition appends a tag, so tags can stack. A null model gives "|Model
     * Null|cacheArticle Null". The early report fires only on failure, and the returns below then
     * skip the coroutine and its final report.
     */
    fun preDownloadVideo(downloadPosition: VideoCoreModel.Position) {
        var preDownloadEventResult = true
        var preDownloadEventReason = ""
        if (videoDownloadUtils == null) {
            preDownloadEventResult = false; preDownloadEventReason += "|VideoUtils Null"
        }
        if (model == null) {
            preDownloadEventResult = false; preDownloadEventReason += "|Model Null"
        }
        if (model?.article == null) {
            preDownloadEventResult = false; preDownloadEventReason += "|cacheArticle Null"
        }
        if (!preDownloadEventResult) {
            ServiceRegistry.getFirst(VideoEventReporterProvider::class.java).eventReporter.reportVideoEvent(mEventParamHelper, preDownloadEventResult, preDownloadEventReason, model?.article?.video?.id
                    ?: "Key Null", downloadPosition.name)
        }

        val videoUtils = videoDownloadUtils ?: return
        val cacheArticle = model?.article ?: return
        // Runs on the main dispatcher, so the activity lookup and the download start happen there.
        // Only the URL fetch switches to apiDispatcher. GlobalScope ties it to no screen's
        // lifetime.
        GlobalScope.launch(ThreadPools.fastMainDispatcher) {

            // An empty share URL first marks the result as failed. The result goes back to true
            // only if an activity is found after a successful fetch, and the reason tag stays
            // either way.
            var shareUrl = cacheArticle.video?.videoShareDownloadUrl
            if (StringUtils.isEmpty(shareUrl)) {
                preDownloadEventResult = false; preDownloadEventReason += "|VideoShareDownloadUrl Null"
                shareUrl = withContext(ThreadPools.apiDispatcher) {
                    videoUtils.fetchVideoWithLogo(cacheArticle.video?.id)
                }
            }
            if (!StringUtils.isEmpty(shareUrl)) {
                // Prefers the foreground activity and falls back to context only when it is an
                // Activity.
                val activity = AppController.getInstance().currentActivity
                    ?: context as? Activity
                if (activity != null) {
                    preDownloadEventResult = true
                    videoUtils.tryDownloadVideoByUrl(activity, shareUrl, buildFileName(cacheArticle.video?.id), mEventParamHelper, downloadPosition)
                } else {
                    preDownloadEventResult = false
                }
            } else {
                // With no URL, two more events are sent, a download event and a fail result, both
                // carrying the network type, and the application is used when context is null.
                // putString writes into the shared mEventParamHelper, so the final report below
                // carries download_position too.
                preDownloadEventResult = false; preDownloadEventReason += "|UrlAsync ${videoUtils.getErrorMessage()}"
                mEventParamHelper.putString("download_position", "channel_left_corner", false)
                BuzzStatEvents.DownloadEvent(mEventParamHelper).apply {
                    combineMapV3(hashMapOf<String, Any?>(
                            "network" to NetworkUtils.getNetworkTypeName(context ?: FrameworkGlobals.application)))
                }.let { EventReporter.report(context ?: FrameworkGlobals.application, it) }
                BuzzStatEvents.RtDownloadResult(mEventParamHelper).apply {
                    combineMapV3(hashMapOf<String, Any?>(
                            "result" to "fail",
                            "network" to NetworkUtils.getNetworkTypeName(context ?: FrameworkGlobals.application),
                            "fail_result" to "url is null"
                    ))
                }.let { EventReporter.report(context ?: FrameworkGlobals.application, it) }
            }
            // Reached on every path inside the coroutine, whether it succeeded or failed, and
            // always before the final report.
            onDownloadComplete?.invoke()

            ServiceRegistry.getFirst(VideoEventReporterProvider::class.java).eventReporter.reportVideoEvent(mEventParamHelper, preDownloadEventResult, preDownloadEventReason, model?.article?.video?.id
                    ?: "Key Null", downloadPosition.name)
        }
    }

    fun downloadVideo(downloadPosition: VideoCoreModel.Position, callback: (() -> Unit)?) {
        ShareGuideChecker.checking = true

        // 网络检查
        var networkGood = true
        var networkReason = ""
        var checkReason = ""
        context?.let {
            if (!NetworkUtils.isNetworkAvailable(it)) {
                networkGood = false
                networkReason = "network_off"
                checkReason += "Net"
                ToastUtils.showText(it.getString(R.string.kj), Toast.LENGTH_SHORT)
            }
        }

        // 首先可以下载检查
        var downloadEnabled = true
        if (!canDownloadVideo()) {
            networkGood = false
            networkReason = "not_enable_download"
            checkReason += "En"
            downloadEnabled = false
        }
        // 重复下载检查
        val fileId = model?.article?.video?.id
        val fileDownloadState = videoDownloadUtils?.getFileDownloadStatus(buildFileName(fileId))
        // A full download stops the flow but sets downloadEnabled to true, even when the
        // permission check had cleared it.
        if (fileDownloadState == IVideoDownloadUtils.FILEDOWNLOADSTATUS.FULL_DOWNLOAD) {
            networkGood = false
            networkReason = "already_downloaded"
            checkReason += "Ed"
            downloadEnabled = true
        }
        // 同样的视频如果已经下载中
        if (!VideoKeyTracker.mark(buildFileName(fileId))) {
            networkGood = false
            networkReason = "is_downloading"
            checkReason += "Ing"
            downloadEnabled = true
        }

        // Both reports go out before the early return, so blocked attempts are recorded as well.
        EventReporter.report(BuzzStatEvents.RtCheckIfNeedDownload(mEventParamHelper, networkGood.toString(), networkReason))
        val videoId = model?.article?.video?.id ?: "Null"
        val eventReporter = ServiceRegistry.getFirst(VideoEventReporterProvider::class.java).eventReporter
        val playerEngine = ServiceRegistry.getFirst(VideoServiceProvider::class.java).playerEngine
        eventReporter.reportVideoEventDetailed(mEventParamHelper, downloadEnabled, checkReason,
                lastVideoId == videoId,
                videoId,
                playerEngine.getCachePath(videoId),
                playerEngine.isCached(videoId),
                model == null,
                model?.article == null,
                VideoKeyTracker.videoKeys?.size ?: -2,
                downloadPosition.name)
        // Updated even when the attempt is blocked, so retrying the same video reports as a
        // repeat.
        lastVideoId = videoId
        if (!networkGood) return

        // Stored only once all checks pass, and invoked later by preDownloadVideo.
        onDownloadComplete = callback

        val article = model?.article
        val videoUrl = article?.video?.urlList
        // If the article or its urlList is null, nothing further happens and the stored callback
        // is never invoked.
        if (article != null && videoUrl != null) {
            // When a watermark is possible, preDownloadVideo runs only from the fragment's
            // onSelected, which also records a user-set video quality. Without an activity to host
            // the fragment, the download starts directly.
            if (ServiceRegistry.getFirst(WatermarkProvider::class.java).canWatermark(article)) {
                val shareCallback = object : FragmentListener {
                    override fun onSelected() {
                        preDownloadVideo(downloadPosition)
                        ServiceRegistry.getFirst(VideoQualitySettings::class.java).markUserSetVideoQuality(true)
                    }
                }
                // Tries the context's activity first, then the foreground activity if it is a
                // FragmentActivity.
                val activity = context?.getActivity() ?: AppController.getInstance().currentActivity as? FragmentActivity
                if (activity != null)
                    ServiceRegistry.getFirst(FragmentFactory::class.java)
                            .createFragment(videoUrl, shareCallback)
                            .show(activity.supportFragmentManager, "downloadVideo")
                else preDownloadVideo(downloadPosition)
            } else {
                preDownloadVideo(downloadPosition)
            }
        }
    }

}
