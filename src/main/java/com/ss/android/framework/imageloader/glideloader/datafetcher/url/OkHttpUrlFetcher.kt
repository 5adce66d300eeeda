/*
 * Downloads a GlideUrl with an OkHttp Call.Factory and hands Glide the whole response as an
 * in-memory stream. loadData stores the callback and queues an OkHttpDownloadJob on the shared
 * image executor. The job builds the request with the url's headers, runs it synchronously and
 * passes the response to onResponse, which either delivers the bytes or goes through
 * notifyFailure; both record timing in the shared statistics reporter. The callback, call and
 * cancelled fields are shared between Glide's thread and the executor thread, and cleanup clears
 * the callback.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.url

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.base.statistics.DataFailInfo
import com.ss.android.framework.imageloader.base.statistics.DataSuccessInfo
import com.ss.android.framework.imageloader.base.statistics.LoadFrom
import com.ss.android.framework.imageloader.glideloader.GlideLoader
import com.ss.android.framework.imageloader.glideloader.datafetcher.OrderedPriority
import com.ss.android.framework.imageloader.glideloader.datafetcher.PrioritizedJob
import com.ss.android.framework.imageloader.glideloader.datafetcher.toOrdered
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

/**
 * 使用OKHttp库实现图片下载
 * */
class OkHttpUrlFetcher(val context: Context, val client: Call.Factory, val url: GlideUrl) : DataFetcher<InputStream>, Callback {
    @Volatile private var call: Call? = null
    private var stream: InputStream? = null
    private var body: ResponseBody? = null
    /**
     * Volatile because cancel() runs on Glide's thread while the job reads the flag on the
     * executor thread; nothing here ever resets it.
     */
    @Volatile private var cancelled: Boolean = false
    private var callback: DataFetcher.DataCallback<in InputStream>? = null
    private val statisticsReporter = GlideLoader.getInstance().statistics

    private var startTime: Long = 0

    override fun getDataClass(): Class<InputStream> = InputStream::class.java

    override fun getDataSource(): DataSource = DataSource.REMOTE

    override fun cancel() {
        cancelled = true
        // call stays null until the job creates it; in that window the job's own cancelled checks
        // stop the request.
        call?.cancel()
    }

    override fun cleanup() {
        try {
            stream?.close()
        } catch (e: IOException) {
        }

        body?.close()
        callback = null
    }

    /**
     * Logs the error, records the time elapsed since the job started and reports to the callback
     * if one is still set, then cleans up. Because cleanup nulls the callback, a later call still
     * records statistics but reaches no callback.
     */
    fun notifyFailure(e: Exception) {
        ImageLogger.logWarning(TAG, "onFail", "", e)

        val useTime = System.currentTimeMillis() - startTime
        val dataFailInfo = DataFailInfo(url.toStringUrl(), useTime, e, ClientType.OKHTTP3, LoadFrom.NETWORK)
        statisticsReporter.addFailInfo(url.toString(), dataFailInfo)
        callback?.onLoadFailed(e)
        cleanup()
    }

    override fun onFailure(call: Call, e: IOException) {
        notifyFailure(e)
    }

    override fun onResponse(call: Call, response: Response) {
        if (response.isSuccessful) {
            body = response.body()
            if (body != null) {
                // bytes() reads the entire body into memory, so the stream handed to Glide no
                // longer reads from the connection.
                val bytes = body!!.bytes()
                val byteLength: Long = bytes.size.toLong()

                stream = ByteArrayInputStream(bytes)

                val useTime = System.currentTimeMillis() - startTime
                val dataSuccessInfo = DataSuccessInfo(call.request().url().uri().toString(), useTime, byteLength, ClientType.OKHTTP3, LoadFrom.NETWORK)
                statisticsReporter.addSuccessInfo(url, dataSuccessInfo)

                callback?.onDataReady(stream)
                return
            }
        }
        // Reached for a non-2xx response or a null body. body is only stored on success, so this
        // body must be closed here. The HttpException carries the status message and code, so a
        // 404 fails with code 404.
        response.body()?.close()
        notifyFailure(HttpException(response.message(), response.code()))
    }

    /**
     * Initiates a fetch of data for the model/resource loaded by this fetcher with the given priority
     * and asynchronously returns the loaded data to the callback.
     *
     * @param priority A priority to use to prioritize this request against other requests.
     * @param callback A callback to use to notify callers whether the request succeeded or failed.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        // Stored before queuing so that the job can tell whether cleanup ran in between.
        this.callback = callback
        GlideLoader.getInstance().imageFetchingExecutor.execute(OkHttpDownloadJob(priority.toOrdered()))
    }

    inner class OkHttpDownloadJob(override val orderedPriority: OrderedPriority) : PrioritizedJob, Comparable<Any>, Runnable {

        override fun toString(): String {
            return "[DownloadJob]${orderedPriority.priority}-> $url"
        }

        override fun run() {
            val priority = orderedPriority.priority
            ImageLogger.logInfo(TAG, "loadData", "load Data: ${url.toStringUrl()}")

            // Set when the job starts running, so the reported times leave out time spent waiting
            // in the executor queue.
            startTime = System.currentTimeMillis()

            // notifyFailure reads the field set in loadData, not the job's own callback; a cleanup
            // before this job runs clears it, and then nothing is fetched or reported.
            if (this@OkHttpUrlFetcher.callback == null) return
            // A cancel that arrived while the job was queued is reported as a failure without any
            // network call.
            if (cancelled) {
                notifyFailure(Exception("request is cancel"))
                return
            }
            try {
                val requestBuilder = Request.Builder().url(url.toStringUrl())
                for ((key, value) in url.headers.entries) {
                    requestBuilder.addHeader(key, value)
                }
                val request = requestBuilder.build()
                call = client.newCall(request)
                // Catches a cancel that landed after the first check but before call was assigned,
                // when cancel() had no call to reach; execute on the canceled call then fails into
                // the catch below.
                if (cancelled) {
                    call?.cancel()
                }
                // execute blocks this executor thread, and its response goes straight to
                // onResponse. Any exception, whether from the network or from onResponse, ends in
                // notifyFailure.
                call?.let { onResponse(it, it.execute()) }
            } catch (e: Exception) {
                notifyFailure(e)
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
        var TAG = "OkHttpUrlFetcher"
    }
}
