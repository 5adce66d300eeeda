/*
 * Downloads a GIF for sharing and returns a content Uri for the saved file, giving up after ten
 * minutes. fetchShareUri chooses the download URL, runs the download in a supervised child
 * coroutine bridged through GifDownloadCallback, polls until it completes, then maps the file
 * through AppFileProvider. A start event is sent first, and a result event is sent on success or
 * in each catch, all built from the caller's eventHelper. Failures leave as GifShareException.
 */
package com.ss.android.application.social.impl2

import android.app.Activity
import android.net.Uri
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.article.share.data.ShareEvents
import com.ss.android.application.share.service.ShareUriFetcher
import com.ss.android.application.social.fetcher.ShareFetcher
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.framework.image.manager2.ImageManager
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.share.ShareException
import com.ss.android.utils.file.AppFileProvider
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

class GifShareDownloader : ShareUriFetcher {
    /**
     * Ten minutes: 10 * 60 * 1000 = 600000 ms, passed to withTimeout below.
     */
    private val downloadTimeoutMillis = 10 * 60 * 1000L
    private val tag = "GifShareDownloader"

    @Throws(ShareException::class)
    override suspend fun fetchShareUri(
        activity: Activity,
        uri: String,
        eventHelper: EventParams,
        useWatermark: Boolean,
        sourceUrl: String?
    ): Uri {
        // Taken before the start event so that every result event's load_duration covers the whole
        // fetch, on success or failure.
        val startTime = System.currentTimeMillis()
        eventHelper.putString("uri", uri, false)
        BuzzStatEvents.GifDownload(eventHelper).sendEvent(BaseApplication.getInst())
        try {
            return withTimeout(downloadTimeoutMillis) {
                // Parenting the supervisor to the timeout scope's job lets the timeout cancel the
                // download, while a failing download does not cancel the scope itself; its error
                // comes out of await instead.
                val downloadJob = SupervisorJob(coroutineContext[Job])
                val file = async(downloadJob) {
                    // Without watermark the caller's sourceUrl is used; a blank one is only
                    // reported, and only a null URL from either branch reaches the throw.
                    val downloadUrl = if (!useWatermark) {
                        if (sourceUrl.isNullOrBlank()) {
                            EventReporter.report(
                                ShareEvents.EmptyDownloadUrl(
                                    "gif_download",
                                    eventHelper.getString("group_id"),
                                    eventHelper.getString("item_id")
                                )
                            )
                        }
                        sourceUrl
                    } else {
                        // With watermark the first registered ShareFetcher resolves the URL; a
                        // null response or a null downloadUrl ends in
                        // WaterMarkGifUrlNotFoundException.
                        ServiceRegistry.getFirst(ShareFetcher::class.java)
                            .fetchDownloadUrl(uri)?.downloadUrl
                    } ?: throw WaterMarkGifUrlNotFoundException()
                    // The file is named after the uri, e.g. uri "123" gives "123.gif".
                    val fileName = "$uri.gif"
                    // Suspends until GifDownloadCallback resumes it with the file or an exception.
                    suspendCancellableCoroutine<File> { continuation ->
                        ImageManager.getInstance(BaseApplication.getInst()).downloadImage(
                            activity, downloadUrl, fileName,
                            GifShareConstants.GifDownloadCallback(continuation = continuation),
                            true
                        )
                    }
                }
                // The download runs in its own job; polling keeps this wait cancellable by the timeout.
                while (!file.isCompleted) {
                    delay(300L)
                }
                // The supervisor never completes by itself; without complete() the withTimeout
                // scope would keep waiting on it as a child until the timeout fired.
                downloadJob.complete()
                eventHelper.putLong("load_duration", System.currentTimeMillis() - startTime)
                // await rethrows any download failure, so it lands in the matching catch below; a
                // null Uri from AppFileProvider becomes FileUriNotFoundException.
                return@withTimeout AppFileProvider.from(activity, file.await())?.also {
                    eventHelper.putString("result", "success", false)
                    BuzzStatEvents.GifDownloadResult(eventHelper).sendEvent(BaseApplication.getInst())
                } ?: throw FileUriNotFoundException()
            }
        } catch (e: TimeoutCancellationException) {
            // Each catch records duration, result and err_msg on the shared eventHelper, sends the
            // result event, and rethrows as GifShareException with its own error code.
            eventHelper.putLong("load_duration", System.currentTimeMillis() - startTime)
            eventHelper.putString("result", "fail", false)
            eventHelper.putString("err_msg", "download timeout", false)
            BuzzStatEvents.GifDownloadResult(eventHelper).sendEvent(BaseApplication.getInst())
            throw GifShareException(ShareException.DOWNLOAD_GIF_TIMEOUT, e.toString())
        } catch (e: GifDownloadFileNotExistException) {
            eventHelper.putLong("load_duration", System.currentTimeMillis() - startTime)
            eventHelper.putString("result", "fail", false)
            eventHelper.putString("err_msg", "gif download file not exist", false)
            BuzzStatEvents.GifDownloadResult(eventHelper).sendEvent(BaseApplication.getInst())
            throw GifShareException(
                ShareException.NO_GIF_SHARE_DOWNLOAD_URL,
                "gif download file not exist"
            )
        } catch (e: WaterMarkGifUrlNotFoundException) {
            eventHelper.putLong("load_duration", System.currentTimeMillis() - startTime)
            eventHelper.putString("result", "fail", false)
            eventHelper.putString("err_msg", "server share gif downloadUrl is empty", false)
            BuzzStatEvents.GifDownloadResult(eventHelper).sendEvent(BaseApplication.getInst())
            throw GifShareException(
                ShareException.NO_GIF_SHARE_DOWNLOAD_URL,
                "server share gif downloadUrl is empty"
            )
        } catch (e: FileUriNotFoundException) {
            eventHelper.putLong("load_duration", System.currentTimeMillis() - startTime)
            eventHelper.putString("result", "fail", false)
            eventHelper.putString("err_msg", "gif file uri not exist", false)
            BuzzStatEvents.GifDownloadResult(eventHelper).sendEvent(BaseApplication.getInst())
            throw GifShareException(
                ShareException.NO_GIF_SHARE_DOWNLOAD_URL,
                "gif file uri not exist"
            )
        } catch (e: Throwable) {
            // Catches anything the earlier clauses do not, such as exceptions passed to onError or
            // onFailure, using the exception text as both err_msg and message.
            eventHelper.putLong("load_duration", System.currentTimeMillis() - startTime)
            eventHelper.putString("err_msg", e.toString(), false)
            eventHelper.putString("result", "fail", false)
            BuzzStatEvents.GifDownloadResult(eventHelper).sendEvent(BaseApplication.getInst())
            throw GifShareException(ShareException.NO_VIDEO_SHARE_DOWNLOAD_URL, e.toString())
        }
    }
}
