/*
 * Feeds Glide an image stream downloaded through the network Client, trying the URLs of one cache
 * key in turn. loadData hands a DownloadJob to the shared fetching executor, and its run calls
 * loadUrlList, which calls loadFromUrl for each URL until one leaves a stream. The job then passes
 * that stream, or a failure, to Glide's callback. The stream, call and cancelled fields are shared
 * between the job and Glide's cancel and cleanup calls.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.retrofit2.client.Client
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.client.SsCall
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.db.AiCropInfo
import com.ss.android.framework.imageloader.base.db.AiCropInfoDao
import com.ss.android.framework.imageloader.base.debug.ImageRequestTrace
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.base.statistics.DataFailInfo
import com.ss.android.framework.imageloader.base.statistics.DataSuccessInfo
import com.ss.android.framework.imageloader.base.statistics.LoadFrom
import com.ss.android.framework.imageloader.glideloader.GlideLoader
import com.ss.android.framework.imageloader.glideloader.crypto.AesGcmDecryptor
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList

class TTNetUrlFetcher(private val context: Context, private val client: Client,
                      private val clientType: ClientType,
                      private val imageUrlList: ImageCacheKey) : DataFetcher<InputStream> {
    private val appContext = context.applicationContext
    private val reporter = GlideLoader.getInstance().statistics
    /**
     * Set only by loadFromUrl after a successful response and holds the whole body in memory; a
     * non-null value is what ends the URL loop.
     */
    private var stream: InputStream? = null
    /**
     * Written by cancel() and read by the job running on the executor, so volatile makes the flag
     * visible between them.
     */
    @Volatile
    private var cancelled = false

    private companion object {
        var cacheDebug = false

        // Tries each url in order until one succeeds or the request is cancelled
        private fun loadUrlList(task: TTNetUrlFetcher, priority: Priority, imageCacheKey: ImageCacheKey) {
            if (imageCacheKey.urlList.isEmpty() || task.cancelled) {
                return
            }
            for (i in 0 until imageCacheKey.urlList.size) {
                if (task.cancelled) {
                    break
                }
                // A null entry becomes an empty string; the GlideUrl is built inside the try, so
                // any error from it is reported as that slot's failure.
                val url = imageCacheKey.urlList[i] ?: ""
                if (BaseImageLoader.debugEnabled) {
                    ImageLogger.logInfo("TTNetUrlsFetcher", "loadDataFromGlideUrlList", "load Data: $url")
                    task.imageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.EXECUTE_LOAD_DATA_JOB, "start load url:$url ,index is $i")
                }

                val startTime = System.currentTimeMillis()
                try {
                    task.loadFromUrl(GlideUrl(url))
                    // loadFromUrl returns normally on a non-success response, so this check turns
                    // that into a failure and moves on to the next URL.
                    if (task.stream == null) {
                        throw Exception("response is not success")
                    }

                    val duration = System.currentTimeMillis() - startTime
                    // available() on the in-memory stream is its full length, so the reported size
                    // is the byte count after any decryption.
                    val success = DataSuccessInfo(url, duration, task.stream?.available()?.toLong() ?: 0, task.clientType, LoadFrom.NETWORK)
                    if (BaseImageLoader.debugEnabled) {
                        task.imageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.EXECUTE_LOAD_DATA_JOB, "load success url:$url ,index is $i")
                    }
                    task.reporter.addSuccessInfo(task.imageUrlList, success)
                    break
                } catch (t: Throwable) {
                    ImageLogger.logWarning("TTNetUrlsFetcher", "onFail", "", t)
                    if (BaseImageLoader.debugEnabled) {
                        task.imageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.EXECUTE_LOAD_DATA_JOB, "load fail url:$url,is cancel ${task.cancelled}", t)
                    }
                    val duration = System.currentTimeMillis() - startTime
                    val fail = DataFailInfo(url, duration, t, task.clientType, LoadFrom.NETWORK)
                    task.reporter.addFailInfo(task.imageUrlList, fail)
                }
            }
        }
    }

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    @Volatile
    private var call: SsCall? = null

    override fun cleanup() {
        try {
            if (null != stream) {
                stream?.close()
            }
        } catch (e: IOException) {
            // ignore
        }
        call = null
    }

    /**
     * The flag is set before cancelling the call, so loadUrlList also stops when no request is in
     * flight yet.
     */
    override fun cancel() {
        cancelled = true
        if (call != null) {
            call?.cancel()
        }
    }

    /**
     * Runs one synchronous request on the calling thread with the GlideUrl's headers. On success
     * it saves crop hints, reads the whole body, decrypts it if the key has a secretKey, and
     * stores it in stream; otherwise it closes the body and leaves stream null.
     */
    private fun loadFromUrl(url: GlideUrl) {
        val client = Request.Builder().url(url.toStringUrl())
        val headers = ArrayList<Header>()
        url.headers.forEach { entry ->
            headers.add(Header(entry.key, entry.value))
        }
        if (cacheDebug) {
            headers.add(Header("Pragma", "akamai-x-cache-on, akamai-x-cache-remote-on"))
        }
        client.headers(headers)
        call = this.client.newSsCall(client.build())
        val startTime = System.currentTimeMillis()

        val response = call?.execute()

        if (response?.isSuccessful == true) {
            if (cacheDebug) {
                val duration = (System.currentTimeMillis() - startTime)
                val x = response.getFirstHeader("X-CACHE")
                if (x?.value.orEmpty().contains("TCP_HIT")) {
                    ImageLogger.logInfo("TTNetUrlsFetcher", "loadDataFromUrl", "TCP_HIT: $duration -> $url")
                } else {
                    ImageLogger.logInfo("TTNetUrlsFetcher", "loadDataFromUrl", "TCP_MISS: $duration -> $url")
                }
            }

            // Crop hints from the x-crop-loc header are saved only for non-empty String keys; any
            // error here goes to the exception handler and never fails the image load.
            try {
                val urlKey = imageUrlList.key as? String
                if (!urlKey.isNullOrEmpty()) {
                    val cropListStr = response.getFirstHeader("x-crop-loc")?.value
                    if (cropListStr != null) {
                        AiCropInfo.parse(urlKey, cropListStr)?.let { ServiceRegistry.getFirst(AiCropInfoDao::class.java).insert(it) }
                    }
                }
            } catch (e: Exception) {
                BaseImageLoader.exceptionHandler?.onException(e)
            }

            val body = response.body
            if (body != null) {
                // use closes the body after reading it fully; a decryption error propagates to
                // loadUrlList and counts as this URL failing.
                stream = body.`in`().use { it.readBytes() }.run {
                    val secretKey = imageUrlList.secretKey
                    if (!secretKey.isNullOrEmpty()) {
                        AesGcmDecryptor.decrypt(this, secretKey)
                    } else {
                        // 如果不需要解密，则直接返回源数据
                        this
                    }
                }.let { ByteArrayInputStream(it) }
            }
        } else {
            response?.body?.`in`()?.close()
        }
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        if (BaseImageLoader.debugEnabled) {
            imageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.GENERATE_LOAD_DATA_JOB, "request model is $imageUrlList")
        }
        // Returns at once; the priority is stamped with the current time, which DownloadJob's
        // compareTo uses to break ties.
        GlideLoader.getInstance().imageFetchingExecutor.execute(DownloadJob(priority.toOrdered(), callback))
    }

    inner class DownloadJob(override val orderedPriority: OrderedPriority,
                            private val callback: DataFetcher.DataCallback<in InputStream>) : PrioritizedJob, Comparable<Any>, Runnable {
        private val priority = orderedPriority.priority

        override fun toString(): String {
            return "[DownloadJob]" + this.priority + " -> " + imageUrlList.urlList[0]
        }

        override fun run() {
            if (BaseImageLoader.debugEnabled) {
                imageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.BEGIN_EXECUTE_LOAD_DATA_JOB, "request model is $imageUrlList")
            }
            loadUrlList(this@TTNetUrlFetcher, priority, imageUrlList)
            if (BaseImageLoader.debugEnabled) {
                imageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.PREPARE_TO_DECODE)
            }

            // A non-null stream means some URL succeeded; otherwise the message tells a cancel
            // apart from every URL failing, and cleanup runs before Glide hears of the failure.
            if (stream != null) {
                callback.onDataReady(stream)
            } else {
                val msg = if (cancelled) {
                    "request is cancel"
                } else {
                    "all urls are fail"
                }

                cleanup()
                callback.onLoadFailed(Exception(msg))
            }
        }

        override fun compareTo(other: Any): Int {
            return if (other is PrioritizedJob) {
                // Only other PrioritizedJobs are ordered, and anything else compares as equal; a
                // HIGH job against a NORMAL one gives a negative value, so it sorts first.
                orderedPriority.compareOrder(other.orderedPriority)
            } else 0
        }
    }
}
