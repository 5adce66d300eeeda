/*
 * Collects the settings for building an image loader: the context, the three thread pools,
 * monitoring flags, timeouts, request and cache configuration, and feature switches. Constructor
 * arguments are copied into mutable properties, so callers can adjust them after construction and
 * before a loader reads them. The two dispatchers turn the fetching and network pools into
 * coroutine dispatchers. The disk cache directory and the monitor list are created lazily on first
 * access.
 */
package com.ss.android.framework.imageloader.base

import android.content.Context
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.imageloader.base.statistics.StatisticsListener
import kotlinx.coroutines.CoroutineDispatcher
import java.io.File
import java.util.concurrent.ExecutorService
import kotlin.coroutines.CoroutineContext

class ImageLoaderOption @JvmOverloads constructor(
    context: Context,
    backgroundPool: ExecutorService,
    imageFetchingPool: ExecutorService,
    imageNetwortPool: ExecutorService,
    exceptionHandler: ExceptionListener? = null,
    enableMonitor: Boolean = true,
    enableRequestMonitor: Boolean = false,
    reqTimeout: Long? = null,
    concurrentReqTimeout: Long? = null,
    debugFlag: Boolean = false,
    censorOption: RequestOptions? = null,
    requestConfig: RequestConfig? = null,
    imageLoaderConfig: ImageLoaderConfig? = null,
    listener: ImageLoaderListener? = null,
    enableOption: Boolean = false)
{
    var featureEnabled: Boolean = false
    var extraEnabled: Boolean = false
    var customEnabled: Boolean = false
    var reservedEnabled: Boolean = false

    var context = context
    val backgroundPool = backgroundPool
    val imageFetchingPool = imageFetchingPool
    val imageNetworkPool = imageNetwortPool
    var httpClient: com.bytedance.retrofit2.client.Client? = null

    var clientType: ClientType? = null

    /**
     * Created empty on first access. addRequestMonitor appends to it, and BaseImageLoader reads
     * this list as its statistics monitors.
     */
    val requestMonitors: MutableList<StatisticsListener> by lazy { mutableListOf<StatisticsListener>() }
    /**
     * Resolved once on first read, for example by BaseImageLoader's constructor, against whatever
     * context is set at that moment. The directory is created if absent, and later changes to the
     * context do not move it.
     */
    val diskCacheDir: File by lazy {
        File(this.context.cacheDir.absolutePath, "hashedimages").also { if (!it.exists()) it.mkdirs() }
    }

    /**
     * Runs every dispatched coroutine block on imageFetchingPool. The coroutine context is
     * ignored, so all scheduling is left to the executor.
     */
    val fetchingDispatcher: CoroutineDispatcher = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            this@ImageLoaderOption.imageFetchingPool.execute(block)
        }
    }

    /**
     * Forwards blocks the same way as fetchingDispatcher, but onto imageNetworkPool.
     * BaseImageLoader exposes this one as its dispatcher.
     */
    val networkDispatcher: CoroutineDispatcher = object : CoroutineDispatcher() {
        override fun dispatch(context: CoroutineContext, block: Runnable) {
            this@ImageLoaderOption.imageNetworkPool.execute(block)
        }

    }

    fun addRequestMonitor(monitor: StatisticsListener) {
        requestMonitors.add(monitor)

    }

    var exceptionHandler: ExceptionListener? = exceptionHandler

    var monitorEnabled: Boolean = enableMonitor

    var requestMonitorEnabled = enableRequestMonitor

    var requestTimeout: Long? = reqTimeout

    var concurrentRequestTimeout: Long? = concurrentReqTimeout

    var debugMode = debugFlag

    var requestOption: RequestOptions? = censorOption

    var config: RequestConfig? = requestConfig

    var cacheConfig: ImageLoaderConfig? = imageLoaderConfig

    var listener: ImageLoaderListener? = listener

    var optionEnabled: Boolean = enableOption

    /** Glide's memory cache size in bytes; Glide's own default when null. */
    var memoryCacheSize: Long? = null

    /** Disk cache size in bytes; BaseImageLoader.maxDiskCacheSize when null. */
    var cacheSizeLimit: Long? = null

    var activeResourceRetentionAllowed = false

    /** Url-list models go through the ByteGlide fetchers (OkHttp ones with the second flag). */
    var byteGlideDataFetcherEnabled = false
    var byteGlideDataFetcherOkHttpEnabled = false

    var requestDeduplicationEnabled = true
    var requestClearOnDetach = false

    /** Image hosts may be resolved through the backup DNS when the system lookup fails. */
    var imageBackupDnsEnabled = false
}
