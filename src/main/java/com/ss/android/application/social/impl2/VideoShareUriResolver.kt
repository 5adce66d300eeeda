/*
 * Resolves a Uri for sharing a video, downloading the file first when it is not already on the
 * device. The continuation-style override starts the suspending overload on the caller's
 * continuation. The suspending overload runs on the API dispatcher and sends a download event. It
 * returns early when the video is already downloaded; otherwise it picks a download url and turns
 * the callback-driven downloadVideo into a suspension. Each failure is reported as a result and
 * then becomes a ShareException, a null Uri or a downgrade exception; once the try is entered, the
 * progress view is dismissed on every exit.
 */
package com.ss.android.application.social.impl2

import android.app.Activity
import android.net.Uri
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.core.VideoShareInfo
import com.ss.android.application.share.service.ShareDeferredProvider
import com.ss.android.application.share.service.ShareUriProvider
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.ShareException
import com.ss.android.share.ShareExceptionType
import com.ss.android.socialbase.downloader.filter.FilterResult
import com.ss.android.socialbase.downloader.filter.TaskFilter
import com.ss.android.network.threadpool.ThreadPools
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.startCoroutine
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class VideoShareUriResolver: ShareUriProvider {
    override fun fetchShareUri(
        activity: Activity,
        videoRequestInfo: VideoShareInfo,
        eventParamHelper: EventParams,
        continuation: Continuation<in Uri?>
    ): Any? {
        // The interface has the continuation-passing form of a suspend function: the Uri arrives
        // through continuation and the call reports that it suspended.
        suspend {
            fetchShareUri(activity, videoRequestInfo, eventParamHelper)
        }.startCoroutine(continuation)
        return COROUTINE_SUSPENDED
    }

    /**
     * Both overloads compile to the same JVM signature (three parameters plus a Continuation,
     * returning Object), so this one needs a distinct JVM name to avoid a clash.
     */
    @JvmName("fetchShareUriSuspending")
    suspend fun fetchShareUri(
        activity: Activity,
        videoRequestInfo: VideoShareInfo,
        eventParamHelper: EventParams
    ): Uri? = withContext(ThreadPools.apiDispatcher) {
        val videoService = ServiceRegistry.getFirst(VideoServiceProvider::class.java)
        val videoController = videoService.createVideoPlayer(eventParamHelper)
        val progressDialog = ServiceRegistry.getFirst(VideoServiceProvider::class.java).
            createShareView(videoRequestInfo.downloadable)
        BuzzStatEvents.VideoDownload(eventParamHelper).also {
            it.combineMapV3(mapOf(
                "video_id" to videoRequestInfo.videoId,
                "is_music" to if (videoRequestInfo.autoPlay) 1 else 0
            ))
        }.sendEvent(BaseApplication.getInstance())
        // A downloaded video resolves straight from the player, so no result is reported and no
        // download url is needed.
        if (videoService.isVideoDownloaded(videoRequestInfo.videoId)) {
            return@withContext videoController.resolveUri(videoRequestInfo.videoId)
        }

        // Used only for load_duration in the failure and cancel reports below.
        val loadStartTime = System.currentTimeMillis()
        try {
            // A null or empty source falls back to a fetched share target, and a null target ends
            // in VideoDownloadUrlNotFoundException, handled in its own catch below.
            val videoUrl = videoRequestInfo.source.takeUnless { it.isNullOrEmpty() }
                ?: ServiceRegistry.getFirst(ShareDeferredProvider::class.java).fetchShareTarget(
                    videoRequestInfo.videoId,
                    videoRequestInfo.title,
                    eventParamHelper
                ).await()
                ?: throw VideoDownloadUrlNotFoundException()
            // The raw continuation goes to downloadVideo: if downloadVideo returns
            // COROUTINE_SUSPENDED, this coroutine waits until it resumes the continuation; any
            // other return value is used directly as the Uri.
            val uri = suspendCoroutineUninterceptedOrReturn<Uri?> { continuation -> videoController.downloadVideo(
                activity,
                videoRequestInfo.videoId,
                progressDialog,
                videoUrl,
                videoRequestInfo.downloadHitStr,
                object : TaskFilter {
                    // Fetches a fresh download url when the current one is refused
                    override fun filter(result: FilterResult?): Boolean {
                        // runBlocking holds the thread that calls filter until the replacement
                        // target has been fetched.
                        val newUrl: String? = runBlocking {
                            ServiceRegistry.getFirst(ShareDeferredProvider::class.java).fetchShareTarget(
                                videoRequestInfo.videoId,
                                videoRequestInfo.title,
                                eventParamHelper
                            ).await()
                        }
                        result?.addUrls(listOf(newUrl, newUrl))
                        // True only when a non-blank replacement url was obtained.
                        return !newUrl.isNullOrBlank()
                    }
                },
                videoRequestInfo.downloadable,
                null,
                continuation
            ) }?.also {
                // Success is reported only for a non-null Uri.
                SocialEventReporter.reportResult("success", eventParamHelper)
            }

            // A null Uri is turned into FileUriNotFoundException so that it reaches the catch
            // below, which reports it and yields null.
            uri?:throw FileUriNotFoundException()
        } catch (e: VideoShareDownloadCancel) {
            eventParamHelper.putLong("load_duration", System.currentTimeMillis() - loadStartTime)
            SocialEventReporter.reportResult("cancel", eventParamHelper)
            // Cancellation uses code 2, a download failure code 1 and a missing url code 3.
            throw ShareException(videoRequestInfo.count, 2, "video cancel")
        } catch (e: VideoDownloadFailException) {
            eventParamHelper.putLong("load_duration", System.currentTimeMillis() - loadStartTime)
            eventParamHelper.putString("err_msg", e.error, false)
            SocialEventReporter.reportResult("fail", eventParamHelper)
            throw ShareException(
                videoRequestInfo.count, 1, e.error)
        } catch (e: FileUriNotFoundException) {
            eventParamHelper.putLong("load_duration", System.currentTimeMillis() - loadStartTime)
            eventParamHelper.putString("err_msg", ShareExceptionType.SHARE_FILE_URL_IS_EMPTY.getMessage(), false)
            SocialEventReporter.reportResult("fail", eventParamHelper)
            // Null is the result of withContext here, so a missing file ends the share without an
            // exception.
            null
        } catch (e: VideoDownloadUrlNotFoundException) {
            // When autoPlay is true, DowngradeShareImageException is thrown without a
            // load_duration or result report.
            if (!videoRequestInfo.autoPlay) {
                eventParamHelper.putLong("load_duration", System.currentTimeMillis() - loadStartTime)
                eventParamHelper.putString("err_msg", "don't have share video download url", false)
                SocialEventReporter.reportResult("fail", eventParamHelper)
                throw ShareException(
                    videoRequestInfo.count, 3, "don't have share video download url")
            } else  {
                // Without a download url the share falls back to an image
                EventReporter.report(BuzzStatEvents.MusicDowngradeImage())
                throw DowngradeShareImageException()
            }
        } finally {
            // Runs on every exit from the try, whether a Uri, null or an exception.
            progressDialog.dismiss()
        }
    }
}
