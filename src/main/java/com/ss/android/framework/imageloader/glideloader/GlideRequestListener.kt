/*
 * Reports the outcome of each Glide request to the registered statistics monitors, then passes the
 * result on to the caller's ImageTarget. On success, a coroutine on ImageLoaderThreads.dispatcher
 * does the reporting work. It maps Glide's DataSource to a LoadFrom, reads the cached file size,
 * takes the InfoCollector's pending records for the model and adds a debug trace when enabled. It
 * then hands a SuccessStatistics to every monitor in a further coroutine. On failure it merges
 * extraParams and an IP address into the request context's extraLogs and reports FailStatistics
 * the same way. The target callback runs at once on the calling thread, without waiting for any of
 * this.
 */
package com.ss.android.framework.imageloader.glideloader

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.target.ViewTarget
import com.ss.android.framework.imageloader.base.BaseImageLoader
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.framework.imageloader.base.debug.ImageRequestTrace
import com.ss.android.framework.imageloader.base.recycle.ImageLogger
import com.ss.android.framework.imageloader.base.recycle.ImageLoaderThreads
import com.ss.android.framework.imageloader.base.request.ImageLoadTask
import com.ss.android.framework.imageloader.base.request.RequestModel
import com.ss.android.framework.imageloader.base.statistics.FailStatistics
import com.ss.android.framework.imageloader.base.statistics.InfoCollector
import com.ss.android.framework.imageloader.base.statistics.LoadFrom
import com.ss.android.framework.imageloader.base.statistics.ResourceFailInfo
import com.ss.android.framework.imageloader.base.statistics.ResourceSuccessInfo
import com.ss.android.framework.imageloader.base.statistics.SuccessStatistics
import com.ss.android.framework.imageloader.base.target.ImageTarget
import com.ss.android.network.utils.NetworkUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * One instance serves one request: requestModel supplies the cache key and context, and callback
 * and requestCallback receive the result along with isPreload.
 */
class GlideRequestListener<T>(private val requestModel: RequestModel, private val callback: ImageTarget<T>?,
                              private val isPreload: Boolean, private val requestCallback: ImageLoadTask?,
                              private val enableGif: Boolean, private val extraParams: HashMap<String, String>? = null) : RequestListener<T> {

    /**
     * Despite the name, this is the loader singleton; here it is used only to look up cache files.
     */
    private val fileCache: GlideLoader = GlideLoader.getInstance()
    private val statisticsManager: InfoCollector = GlideLoader.getInstance().statistics

    override fun onResourceReady(resource: T, model: Any?, target: Target<T>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        // Statistics are skipped when no monitor is registered or the model is null, since the
        // model is the key for the pending records in InfoCollector.
        if (BaseImageLoader.statisticsMonitors.isNullOrEmpty() || null == model) {
            // A GifDrawable is wrapped only when enableGif is set; any other resource passes
            // through unchanged.
            val newResource = if (resource is GifDrawable && enableGif) DrawableWrapper(resource!!) else resource
            callback?.onResourceReady(newResource as T, isPreload, requestCallback)
            return false
        }

        // Fire-and-forget, so monitors may hear of a success after the callback below has already
        // run.
        GlobalScope.launch(ImageLoaderThreads.dispatcher) {
            // LOCAL and both disk-cache sources count as DISK. A null or unlisted source gives
            // null, which suppresses reporting at the check below.
            val from = when (dataSource) {
                DataSource.LOCAL -> LoadFrom.DISK
                DataSource.REMOTE -> LoadFrom.NETWORK
                DataSource.DATA_DISK_CACHE -> LoadFrom.DISK
                DataSource.RESOURCE_DISK_CACHE -> LoadFrom.DISK
                DataSource.MEMORY_CACHE -> LoadFrom.MEMORY
                else -> null
            }

            // Stays 0 when no cache file exists for the request, so a size of 0 does not mean an
            // empty image.
            var fileSize = 0L
            // Only URL and IMAGE_URL_LIST requests are reported; any other model type yields null
            // and no statistics.
            val modelType = when (requestModel.modelType) {
                RequestModel.ModelType.URL -> {
                    val cacheFile = fileCache.getCacheFile(requestModel.url)
                    if (null != cacheFile && cacheFile.exists()) {
                        fileSize = cacheFile.length()
                    }
                    RequestModel.ModelType.URL
                }
                RequestModel.ModelType.IMAGE_URL_LIST -> {
                    val cacheFile = fileCache.getCacheFile(requestModel.mImageUrlList)
                    if (null != cacheFile && cacheFile.exists()) {
                        fileSize = cacheFile.length()
                    }
                    RequestModel.ModelType.IMAGE_URL_LIST
                }
                else -> null
            }

            if (from != null && modelType != null) {
                val resourceSuccessInfo = ResourceSuccessInfo(requestModel.toString(), viewContextOf(target), fileSize)
                // remove and removeFailInfos take the pending records out, so a later request for
                // the same model starts with none; missing success records become an empty list.
                val successInfo = SuccessStatistics(statisticsManager.successInfoMap.remove(model)
                        ?: emptyList(), statisticsManager.removeFailInfos(model), resourceSuccessInfo, from, requestModel.requestContext)
                if (BaseImageLoader.debugEnabled) {
                    val trace = requestModel.requestTrace
                    // The view comes from a ViewTarget or CustomViewTarget; for other targets it
                    // is null and the view-size line is left out.
                    val target2 = (target as? ViewTarget<*, *>)?.view ?: (target as? CustomViewTarget<*, *>)?.view
                    val imageLoader = GlideLoader.getInstance()
                    val debugInfo = StringBuilder().run {
                        append("请求model:").append(requestModel).append("\n")
                        append("加载来源:").append(successInfo.loadFrom).append("\n")
                        append("图片大小：").append(successInfo.resourceSuccessInfo.responseSize).append("byte").append("\n")
                        target2?.run {
                            append("View尺寸：with:").append(width).append(",height:").append(height).append("\n")
                        }
                        // Pixel sizes are available only for Bitmap and BitmapDrawable; other
                        // resources get a fixed placeholder line.
                        when (resource) {
                            is Bitmap -> append("图片尺寸：with:").append(resource.width).append(",height:").append(resource.height)
                            is BitmapDrawable -> append("图片尺寸：with:").append(resource.intrinsicWidth).append(",height:").append(resource.intrinsicHeight)
                            else -> append("图片尺寸：无法获取资源尺寸信息")
                        }
                        append("\n")
                        // The cache path is looked up a second time here; other model types append
                        // an empty string before the newline.
                        append(when (requestModel.modelType) {
                            RequestModel.ModelType.URL -> "图片缓存地址：" + imageLoader.getCacheFile(requestModel.url)
                            RequestModel.ModelType.IMAGE_URL_LIST -> "图片缓存地址：" + imageLoader.getCacheFile(requestModel.mImageUrlList)
                            else -> ""
                        })
                        append("\n")
                        toString()
                    }
                    // Recorded as the DECODE_FINISH stage, stamped with the wall-clock time.
                    trace.add(ImageRequestTrace(ImageRequestTrace.ImageRequestStage.DECODE_FINISH.stateName,
                            System.currentTimeMillis(), debugInfo, null))
                }
                ImageLogger.logInfo("ImageRequestMonitorHelper", "onRequestSuccess", successInfo.toString())
                // A second launch hands delivery to monitors to its own coroutine;
                // statisticsMonitors is read again and may have become null, which the safe call
                // tolerates.
                GlobalScope.launch(ImageLoaderThreads.dispatcher) {
                    BaseImageLoader.statisticsMonitors?.forEach {
                        it.onSuccess(successInfo)
                    }
                }
            }
        }

        val newResource = if (resource is GifDrawable && enableGif) DrawableWrapper(resource!!) else resource
        // Returning false lets Glide go on to deliver the resource to its own target as well.
        callback?.onResourceReady(newResource as T, isPreload, requestCallback)
        return false
    }

    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<T>?, isFirstResource: Boolean): Boolean {
        // Same gate as on success: reporting needs monitors and a non-null model.
        if (!BaseImageLoader.statisticsMonitors.isNullOrEmpty() && null != model) {
            GlobalScope.launch(ImageLoaderThreads.dispatcher) {
                when (requestModel.modelType) {
                    // Failures of other model types are not reported at all.
                    RequestModel.ModelType.URL, RequestModel.ModelType.IMAGE_URL_LIST -> {
                        val resourceFailInfo = ResourceFailInfo(requestModel.toString(), viewContextOf(target), e)

                        // Each extra parameter is written into extraLogs, which is created if
                        // absent; a key already present is overwritten.
                        if (extraParams != null) {
                            val keys = extraParams.keys.iterator()
                            if (requestModel.requestContext.extraLogs == null) {
                                requestModel.requestContext.extraLogs = JSONObject()
                            }
                            while (keys.hasNext()) {
                                val key = keys.next()
                                requestModel.requestContext.extraLogs?.put(key, extraParams[key])
                            }
                        }

                        // The pending failure records for this model are taken out and bundled
                        // with this final failure.
                        val failStatistics = FailStatistics(statisticsManager.removeFailInfos(model), resourceFailInfo, requestModel.requestContext)
                        if (BaseImageLoader.debugEnabled) {
                            requestModel.addRequestTrace(ImageRequestTrace.ImageRequestStage.DECODE_FINISH, "fail info is $failStatistics", e)
                        }

                        val appContext = GlideLoader.getInstance().appContext
                        ImageLogger.logInfo("ImageRequestMonitorHelper", "onRequestFail", failStatistics.toString())

                        // This is needed when extraParams was null, because extraLogs may still be
                        // unset at this point.
                        if (failStatistics.requestContext.extraLogs == null) {
                            failStatistics.requestContext.extraLogs = JSONObject()
                        }
                        // Added after the log line above is written, so the IP address is set only
                        // on the context that monitors receive.
                        failStatistics.requestContext.extraLogs?.put("ip_address", NetworkUtils.getIpAddress(appContext))

                        GlobalScope.launch(ImageLoaderThreads.dispatcher) {
                            BaseImageLoader.statisticsMonitors?.forEach {
                                it.onFailure(failStatistics)
                            }
                        }
                    }
                }
            }
        }

        // Failure reaches the caller through onLoadCleared, at once and whether or not anything is
        // reported.
        callback?.onLoadCleared(isPreload, requestCallback)
        // Returning false leaves Glide to run the target's own failure handling.
        return false
    }

    companion object {
        // Only image views that are ImageLoaderViews carry a view context.
        private fun viewContextOf(target: Target<*>?): ImageLoaderView.ViewContext? {
            return ((target as? ImageViewTarget<*>)?.view
                    as? ImageLoaderView)?.viewContext
        }
    }
}
