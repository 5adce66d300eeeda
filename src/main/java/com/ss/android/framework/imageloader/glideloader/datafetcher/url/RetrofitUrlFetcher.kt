/*
 * Downloads a GlideUrl through a retrofit2 Client and hands Glide the stream of the response body.
 * loadData queues a RetrofitDownloadJob on the shared image executor, and the job carries Glide's
 * callback itself, so cleanup cannot clear it. The job builds the request with the url's headers,
 * runs it synchronously and either delivers the stream or sends the failure through notifyFailure,
 * which records timing and clientType in the shared statistics. The delivered stream stays open
 * until cleanup closes it.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.url

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bytedance.retrofit2.client.Client
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.client.Request
import com.bytedance.retrofit2.client.SsCall
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.base.statistics.DataFailInfo
import com.ss.android.framework.imageloader.base.statistics.DataSuccessInfo
import com.ss.android.framework.imageloader.base.statistics.LoadFrom
import com.ss.android.framework.imageloader.glideloader.GlideLoader
import com.ss.android.framework.imageloader.glideloader.datafetcher.OrderedPriority
import com.ss.android.framework.imageloader.glideloader.datafetcher.PrioritizedJob
import com.ss.android.framework.imageloader.glideloader.datafetcher.toOrdered
import java.io.IOException
import java.io.InputStream

/**
 * 用于网络图片下载
 * */
class RetrofitUrlFetcher(val context: Context, val client: Client, var clientType: ClientType, val url: GlideUrl) : DataFetcher<InputStream> {
    private val statisticsReporter = GlideLoader.getInstance().statistics
    private var stream: InputStream? = null
    @Volatile
    private var call: SsCall? = null
    @Volatile
    private var cancelled = false

    private var startTime: Long = 0

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
        }
    }

    override fun cancel() {
        cancelled = true
        // call stays null until the job creates it; the job's cancelled checks cover that window.
        call?.cancel()
    }

    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        GlideLoader.getInstance().imageFetchingExecutor.execute(RetrofitDownloadJob(priority.toOrdered(), callback))
    }

    /**
     * Records the time elapsed since the job started, reports the error to the given callback,
     * then closes any stream that was stored.
     */
    fun notifyFailure(e: Exception, callback: DataFetcher.DataCallback<in InputStream>) {
        ImageLogger.logWarning(TAG, "onFail", "", e)

        val useTime = System.currentTimeMillis() - startTime
        val dataFailInfo = DataFailInfo(url.toStringUrl(), useTime, e, clientType, LoadFrom.NETWORK)
        statisticsReporter.addFailInfo(url, dataFailInfo)

        callback.onLoadFailed(e)
        cleanup()
    }

    /**
     * Each job owns the callback passed to loadData. Being Comparable by orderedPriority lets an
     * ordering executor rank it against other jobs.
     */
    inner class RetrofitDownloadJob(override val orderedPriority: OrderedPriority,
                                    private val callback: DataFetcher.DataCallback<in InputStream>)
        : PrioritizedJob, Comparable<Any>, Runnable {
        private val enqueueTime: Long = System.currentTimeMillis()
        private val priority = orderedPriority.priority

        override fun toString(): String {
            return "[DownloadJob]$priority -> $url"
        }

        override fun run() {
            // Timing starts when the job runs, not when it was queued.
            startTime = System.currentTimeMillis()

            // A cancel that arrived while the job was queued is reported as a failure before any
            // request is built.
            if (cancelled) {
                notifyFailure(Exception("request is cancel"), callback)
                return
            }

            val requestBuilder = Request.Builder().url(url.toStringUrl())
            val headers = mutableListOf<Header>()
            for ((key, value) in url.headers.entries) {
                headers.add(Header(key, value))
            }
            // debug only: ask the CDN to report its cache status in the response
            if (akamaiDebug) {
                headers.add(Header("Pragma", "akamai-x-cache-on, akamai-x-cache-remote-on" ));
            }
            requestBuilder.headers(headers)

            try {
                call = client.newSsCall(requestBuilder.build())
                // Covers a cancel that arrived before call was assigned; throwing sends it through
                // the same catch as network errors.
                if (cancelled) {
                    throw Exception("request is cancel")
                }
                val response = call?.execute()
                val useTime = System.currentTimeMillis() - startTime
                if (response != null && response.isSuccessful) {
                    if (akamaiDebug) {
                        // With the debug flag set, the X-CACHE response header decides the log
                        // line: a value containing TCP_HIT logs a hit, and anything else,
                        // including a missing header, logs a miss.
                        if (response.getFirstHeader("X-CACHE")?.value.orEmpty().contains("TCP_HIT")) {
                            ImageLogger.logInfo(TAG, "loadDataFromUrl", "TCP_HIT: " + useTime + " -> " + url);
                        } else {
                            ImageLogger.logInfo(TAG, "loadDataFromUrl", "TCP_MISS: " + useTime + " -> " + url);
                        }
                    }

                    val typedBytes = response.body
                    if (typedBytes != null) {
                        stream = typedBytes.`in`()

                        // available() gives the bytes readable without blocking at this moment,
                        // and that number becomes the recorded length; a null stream records 0.
                        val streamLength: Long = stream?.available()?.toLong() ?: 0L
                        val dataSuccessInfo = DataSuccessInfo(url.toStringUrl(), useTime, streamLength, clientType, LoadFrom.NETWORK)
                        statisticsReporter.addSuccessInfo(url, dataSuccessInfo)

                        callback.onDataReady(stream)
                        return
                    }
                }
                // Reached for unsuccessful responses and null bodies. stream was never set, so the
                // body's stream is closed here, and the throw lands in the catch below.
                response?.body?.`in`()?.close()
                throw Exception("response is not success")
            } catch (e: Exception) {
                notifyFailure(e, callback)
            }
        }

        /**
         * Jobs are ordered by orderedPriority.compareOrder, and anything that is not a
         * PrioritizedJob compares as equal.
         */
        override fun compareTo(other: Any): Int {
            if (other is PrioritizedJob) {
                return orderedPriority.compareOrder(other.orderedPriority)
            }
            return 0
        }

    }

    companion object {
        /**
         * Private and false here; only when true does the job add the cache-status request header
         * and log hits and misses.
         */
        private var akamaiDebug = false
        private var TAG = "OkHttpUrlFetcher"
    }
}
