/*
 * Downloads one image for Glide by trying the urls of an ImageCacheKey in order until one
 * succeeds, then hands the bytes to Glide as an InputStream. loadData saves the callback and
 * queues a prioritized DownloadJob, and the job calls loadUrl. loadUrl runs the OkHttp call in a
 * coroutine, registers that deferred in ByteArrayUrlCache under the key's string, and reads the
 * bytes back from there, decrypting them when the key has a secret key. On a failure, onFail
 * records an error code and statistics, then calls loadUrl with the next index unless cancel was
 * called. The steps share the callback, call, urlIndex and startTime fields, and cleanup clears
 * the callback so later results reach no callback.
 */
package com.ss.android.framework.imageloader.glideloader.datafetcher.urllist

import android.content.Context
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.HttpException
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.data.DataFetcher
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.db.AiCropInfo
import com.ss.android.framework.imageloader.base.db.AiCropInfoDao
import com.ss.android.framework.imageloader.base.debug.ImageRequestTrace
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.selector.ByteArrayUrlCache
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.base.statistics.DataFailInfo
import com.ss.android.framework.imageloader.base.statistics.DataSuccessInfo
import com.ss.android.framework.imageloader.base.statistics.FailStatistics
import com.ss.android.framework.imageloader.base.statistics.InfoCollector
import com.ss.android.framework.imageloader.base.statistics.LoadFrom
import com.ss.android.framework.imageloader.base.statistics.ResourceFailInfo
import com.ss.android.framework.imageloader.base.statistics.StatisticsListener
import com.ss.android.framework.imageloader.glideloader.GlideLoader
import com.ss.android.framework.imageloader.glideloader.crypto.AesGcmDecryptor
import com.ss.android.framework.imageloader.glideloader.datafetcher.OrderedPriority
import com.ss.android.framework.imageloader.glideloader.datafetcher.PrioritizedJob
import com.ss.android.framework.imageloader.glideloader.datafetcher.toOrdered
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.Call
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.http2.StreamResetException
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * Each instance serves one ImageCacheKey, and urlIndex keeps its place in that key's url list
 * across retries.
 */
class OkHttpUrlListFetcher(private val context: Context,
                           private val client: Call.Factory, private val mImageUrlList: ImageCacheKey) : DataFetcher<InputStream> {

    /**
     * Every success and failure report goes through this with a safe call, so once cleanup nulls
     * it, later results are dropped.
     */
    private var callback: DataFetcher.DataCallback<in InputStream>? = null
    private var inputStream: InputStream? = null
    /**
     * Holds the synthetic response body built in loadUrl, so cleanup can close it.
     */
    private var responseBody: ResponseBody? = null
    /**
     * Set only by cancel; loadUrl and onFail read it to stop moving on to further urls.
     */
    private var cancelled: Boolean = false
    // the url is fail, then run next url
    private var urlIndex: Int = 0
    // 统计图片加载结果
    private val statisticsReporter: InfoCollector = GlideLoader.getInstance().statistics
    /**
     * Volatile so that a thread calling cancel sees the call most recently created by loadUrl.
     */
    @Volatile
    private var call: Call? = null
    // request start time
    private var startTime: Long = 0

    override fun getDataClass(): Class<InputStream> {
        return InputStream::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.REMOTE
    }

    /**
     * Marks the fetcher cancelled before cancelling the current call, so the failure caused by
     * that cancel takes the cancelled branch in onFail instead of trying the next url.
     */
    override fun cancel() {
        cancelled = true
        val call = this.call
        call?.cancel()
    }

    /**
     * Closing the stream may throw IOException, which is swallowed so that the body is still
     * closed and the callback still cleared.
     */
    override fun cleanup() {
        try {
            inputStream?.close()
        } catch (e: IOException) {
            // Ignored
        }

        responseBody?.close()
        callback = null
    }

    /**
     * Returns at once; the download runs later on imageFetchingExecutor, and the result arrives
     * through the saved callback.
     */
    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
        if (BaseImageLoader.debugEnabled) {
            mImageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.GENERATE_LOAD_DATA_JOB, "request model info: ${mImageUrlList.describe()}")
        }
        this.callback = callback
        GlideLoader.getInstance().imageFetchingExecutor.execute(DownloadJob(priority.toOrdered()))
    }

    /**
     * A queued download whose priority comes from the Glide priority passed to loadData.
     */
    inner class DownloadJob(override val orderedPriority: OrderedPriority) : PrioritizedJob, Comparable<Any>, Runnable {

        val priority: Priority = orderedPriority.priority

        override fun run() {
            // loadUrl and onFail report through the outer callback, set in loadData; a cleanup
            // before this job runs clears it, and then no url is tried.
            if (this@OkHttpUrlListFetcher.callback == null) return
            if (BaseImageLoader.debugEnabled) {
                mImageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.BEGIN_EXECUTE_LOAD_DATA_JOB, "request model info: ${mImageUrlList.describe()}")
            }
            loadUrl(urlIndex)
        }


        /**
         * Orders jobs by compareOrder on their ordered priorities; any object that is not a
         * PrioritizedJob compares as equal (0).
         */
        override fun compareTo(other: Any): Int {
            if (other is PrioritizedJob) {
                val order = this.orderedPriority.compareOrder(other.orderedPriority)
                return order
            }
            return 0
        }

        /**
         * Reads the first url, so it expects the key's url list to be non-empty.
         */
        override fun toString(): String {
            return "[DownloadJob]" + priority + " -> " + mImageUrlList.urlList[0]
        }
    }


    /**
     * A failed attempt calls onFail, and onFail calls this again with the next index, so each
     * retry nests inside the previous call's runBlocking. For example, with three urls where the
     * first two fail, the third attempt runs two levels deep; if all three fail, index 3 reaches
     * the end-of-list check.
     */
    private fun loadUrl(urlIndex: Int) {
        // Resets for each attempt, so the load time and fail time cover only the current url.
        startTime = System.currentTimeMillis()
        if (cancelled) {
            runBlocking { onFail(null, Exception("request is cancel")) }
            return
        }
        // This end-of-list path calls onLoadFailed directly and does not go through onFail, so no
        // fail statistics are added here.
        if (urlIndex >= mImageUrlList.urlList.count()) {
            val e = Exception("all urls are fail")
            if (BaseImageLoader.debugEnabled) {
                mImageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.PREPARE_TO_DECODE, "", e)
            }
            callback?.onLoadFailed(e)
            return
        }
        // A null entry in the list is replaced by an empty string.
        val urlString = mImageUrlList.urlList[urlIndex] ?: ""
        try {
            val url = GlideUrl(urlString)
            if (BaseImageLoader.debugEnabled) {
                ImageLogger.logInfo(TAG, "loadDataFromGlideUrlList", "load Data: ${url.toStringUrl()};is cancel:$cancelled")
                mImageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.EXECUTE_LOAD_DATA_JOB, "start load url:$url ,index is $urlIndex")
            }
            val requestBuilder = Request.Builder().url(url.toStringUrl())
            // Copies the headers carried by the GlideUrl onto the OkHttp request.
            for ((key, value) in url.headers) {
                requestBuilder.addHeader(key, value)
            }

            val request = requestBuilder.build()

            this.call = client.newCall(request)

            // An exception thrown inside this block is held by the deferred rather than thrown at
            // this line.
            val deferred = GlobalScope.async(GlideLoader.getInstance().dispatcher) {

                call?.let { local ->
                    val response = local.execute()
                    if (response != null) {
                        // A non-2xx response is closed before throwing, since its body will not be
                        // read.
                        if (response.isSuccessful.not()) {
                            response.close()
                            throw HttpException(response.message(), response.code())
                        }

                        var bytes: ByteArray? = null

                        // Problems while storing the crop info go to the exception handler and do
                        // not fail the image load.
                        try {
                            val key = mImageUrlList.key as? String
                            // The x-crop-loc header is parsed and stored only when the key is a
                            // non-empty String.
                            if (key != null && key.isNotEmpty()) {
                                response.header("x-crop-loc")?.let { aiCropInfo ->
                                    AiCropInfo.parse(key, aiCropInfo)?.let { info ->
                                        ServiceRegistry.getFirst(AiCropInfoDao::class.java).insert(info)
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            BaseImageLoader.exceptionHandler?.onException(e)
                        }

                        // Blocks until the body has data or has ended, before bytes() reads all of
                        // it.
                        response.body()?.source()?.exhausted()
                        bytes = response.body()?.bytes()

                        // A null body skips this return and falls through to the "Response is
                        // null" exception.
                        bytes?.apply {
                            return@async this
                        }
                    }
                }

                throw Exception("Response is null")
            }

            // The deferred is registered under the key's toString, the same string that
            // selectInputStream reads with and that onFail removes.
            ByteArrayUrlCache.addDeferred(mImageUrlList.toString(), deferred)

            var bytes = runBlocking { ByteArrayUrlCache.selectInputStream(mImageUrlList.toString()) }

            // For an encrypted image, the downloaded bytes are replaced by their AES-GCM
            // decryption before being wrapped.
            if (!mImageUrlList.secretKey.isNullOrEmpty()) {
                bytes = AesGcmDecryptor.decrypt(bytes!!, mImageUrlList.secretKey!!)
            }

            val call = this.call

            // Wraps the final bytes in a local 200 response, so isSuccessful below is true
            // whenever this line is reached.
            val response = Response.Builder()
                    .request(request)
                    .protocol(Protocol.HTTP_1_1)
                    .code(200)
                    .message("Success")
                    .body(ResponseBody.create(MediaType.parse("image/webp"), bytes))
                    .build()

            if (call != null) {
                if (response.isSuccessful) {
                    responseBody = response.body()
                    val body = responseBody
                    if (body != null) {
                        // contentLength is the size after decryption, not the number of bytes sent
                        // over the network.
                        val bodyBytes = body.bytes()
                        val contentLength = bodyBytes.size.toLong()
                        inputStream = ByteArrayInputStream(bodyBytes)
                        val loadTime = System.currentTimeMillis() - startTime
                        // Takes the url from the executed call's request, so the statistics show
                        // the url that actually succeeded.
                        val requestUrl = call.request().url().uri().toString()
                        // 记录成功请求
                        val requestInfo = DataSuccessInfo(requestUrl, loadTime, contentLength, ClientType.OKHTTP3, LoadFrom.NETWORK)
                        if (BaseImageLoader.debugEnabled) {
                            mImageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.EXECUTE_LOAD_DATA_JOB, "load success url:$requestUrl ,index is ${this.urlIndex}")
                            mImageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.PREPARE_TO_DECODE, "success url is :$requestUrl ,index is ${this.urlIndex}")
                        }
                        statisticsReporter.addSuccessInfo(mImageUrlList, requestInfo)
                        callback?.onDataReady(inputStream)
                        return
                    }
                }
                runBlocking { onFail(call, HttpException(response.message(), response.code())) }
            }
            return
        } catch (throwable: Throwable) {
            // Every throwable is reported as HttpException with status 100, so failures from this
            // catch log error_code 100. urlString is passed so the fail record still has a url.
            runBlocking { onFail(call, HttpException("Network down", 100), urlString) }
        }
    }

    fun onFail(call: Call?, e: Throwable, currentUrl: String = "") {
        ImageLogger.logWarning(TAG, "onFail", "$mImageUrlList is cancelled $cancelled", e)
        if (BaseImageLoader.debugEnabled) {
            mImageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.EXECUTE_LOAD_DATA_JOB, "load fail url:$currentUrl", e)
        }
        // Drops this key's deferred so that the next attempt registers a fresh one.
        ByteArrayUrlCache.remove(mImageUrlList.toString())
        // Maps the failure to an error code. For example, the cancel path in loadUrl passes a
        // plain Exception("request is cancel"), which matches no type and does not contain "all
        // urls are fail", so it gets -101.
        val errCode = when (e) {
            is HttpException -> {
                e.statusCode
            }

            is SocketTimeoutException -> {
                -103
            }

            is UnknownHostException -> {
                -104
            }

            is StreamResetException -> {
                -106
            }

            is IOException -> {
                -105
            }

            else -> {
                if (e.toString().contains("all urls are fail")) {
                    -102
                } else {
                    ////其余归为-101
                    -101
                }
            }
        }

        // extraLogs is created on first use; put replaces error_code, so after several failed urls
        // the last code is kept.
        mImageUrlList.request?.requestContext?.apply {
            if (extraLogs == null) {
                extraLogs = JSONObject()
            }
            extraLogs?.put("error_code", errCode)
        }

        // Falls back to currentUrl when there is no call; the time is measured from the start of
        // the current attempt.
        val dataInfo = DataFailInfo(call?.request()?.url()?.uri()?.toString()
                ?: currentUrl, System.currentTimeMillis() - startTime, e, ClientType.OKHTTP3, LoadFrom.NETWORK)
        // The index is incremented before the call, so the field and the argument match; loadUrl's
        // trace on success reads the field.
        if (!cancelled) {
            statisticsReporter.addFailInfo(mImageUrlList, dataInfo)
            // 如果请求没被取消，那么继续指向下一个url
            loadUrl(++urlIndex)
        } else {
            // Wraps the last error, so the listener and callback see the cancel together with its
            // cause.
            val exception = Exception("request is cancel", e)
            mImageUrlList.request?.let { request ->
                ServiceRegistry.getFirst(StatisticsListener::class.java).apply {
                    this.onFailure(FailStatistics(listOf(dataInfo), ResourceFailInfo(request.toString(), null, exception),
                            request.requestContext))
                }
            }
            if (BaseImageLoader.debugEnabled) {
                mImageUrlList.request?.addRequestTrace(ImageRequestTrace.ImageRequestStage.PREPARE_TO_DECODE, "", exception)
            }
            callback?.onLoadFailed(exception)
            // Clears the callback after the failure is reported, so any later report is dropped.
            cleanup()
        }
    }

    companion object {
        private const val TAG = "OkHttpUrlListFetcher"
    }

}
