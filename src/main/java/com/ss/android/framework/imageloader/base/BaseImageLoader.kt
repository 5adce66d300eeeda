/*
 * Base for image loaders that copies an ImageLoaderOption into instance fields and, as a side
 * effect of construction, into process-wide companion settings. Each loader built overwrites those
 * settings and the shared background pool, so the last loader constructed decides them for all.
 */
package com.ss.android.framework.imageloader.base

import android.content.Context
import com.ss.android.framework.imageloader.base.recycle.ImageLoaderThreads
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.imageloader.base.statistics.StatisticsListener
import kotlinx.coroutines.CoroutineDispatcher
import java.io.File
import java.util.concurrent.ExecutorService

abstract class BaseImageLoader(option: ImageLoaderOption) : ImageLoader {
    companion object {
        var debugEnabled = false
        var monitorEnabled = false
        var statisticsMonitors: List<StatisticsListener> = emptyList()
        var exceptionHandler: ExceptionListener? = null
        /**
         * Default disk cache cap in bytes: 1024 * 1024 * 10 = 10,485,760, which is 10 MiB.
         */
        var maxDiskCacheSize: Long = 1024 * 1024 * 10
    }

    var initialized = false

    val appContext: Context = option.context.applicationContext

    var requestOption: RequestOptions = RequestOptions()

    val diskCacheDir: File = option.diskCacheDir

    val backgroundExecutor: ExecutorService = option.backgroundPool

    val imageFetchingExecutor: ExecutorService = option.imageFetchingPool
    val dispatcher: CoroutineDispatcher = option.networkDispatcher
    var listener: ImageLoaderListener? = option.listener

    init {
        // A null option keeps the fresh RequestOptions created above.
        option.requestOption?.let { requestOption = it }
        debugEnabled = option.monitorEnabled
        monitorEnabled = option.requestMonitorEnabled
        statisticsMonitors = option.requestMonitors
        ImageLoaderThreads.BACKGROUND_POOL = option.backgroundPool
        exceptionHandler = option.exceptionHandler
    }
}
