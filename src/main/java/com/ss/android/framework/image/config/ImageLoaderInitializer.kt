/*
 * Builds one ImageLoaderOption and registers it through the given ImageLoaderRegistrar when the
 * init callback fires. Sizes come from the VM heap limit, feature switches from BuzzModelConfig
 * and AppInfoService, and the HTTP client from TTNetClientFactory when NetClientService reports it
 * is enabled. Statistic monitors and the exception listener are attached to the option first, so
 * every setting must be assigned before the final register call.
 */
package com.ss.android.framework.image.config

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfoService
import com.bytedance.i18n.business.framework.legacy.service.imageloader.ImageLoaderInitCallback
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClientService
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.ttnet.TTNetClientFactory
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.framework.image.statictics.ImageStatisticsReporter
import com.ss.android.framework.image.statictics.LoadSpeedMonitor
import com.ss.android.framework.imageloader.base.ImageLoaderRegistrar
import com.ss.android.framework.imageloader.base.ImageLoaderOption
import com.ss.android.framework.imageloader.base.ImageLoaderView
import com.ss.android.framework.imageloader.base.ExceptionListener
import com.ss.android.framework.imageloader.base.RequestConfig
import com.ss.android.framework.imageloader.base.request.RequestOptions
import com.ss.android.framework.imageloader.base.statistics.ClientType
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.network.threadpool.NetworkThreads

class ImageLoaderInitializer : ImageLoaderInitCallback {

    override fun onInitialized(configurator: ImageLoaderRegistrar) {
        val cacheLimitSize = Runtime.getRuntime().maxMemory().toInt()

        // The memory cache gets one twenty-fourth of the Runtime.maxMemory heap ceiling and the
        // request limit gets two twenty-fourths. With a 256 MiB heap (268435456 bytes) that is
        // 11184810 and 22369621 bytes.
        val cacheSize = cacheLimitSize / 24L
        val doubleCacheSize = cacheLimitSize * 2L / 24L
        val option = ImageLoaderOption(
            BaseApplication.getInstance(),
            NetworkThreads.backgroundPool,
            NetworkThreads.imageFetchingPool,
            NetworkThreads.dispatcher
        )
        val imageRequestConfig = RequestConfig().apply {
            limit = doubleCacheSize
        }
        val requestOptions = RequestOptions()
        val glideConfig = BuzzModelConfig.buzzGlideConfig.value
        val appInfoService = ServiceRegistry.getFirstOrNull(AppInfoService::class.java)

        ImageLoaderView.clearOnDetach = glideConfig.isFixDrawableLeakEnabled
        option.byteGlideDataFetcherEnabled = glideConfig.buzzByteGlideDataFetcherEnable
        option.byteGlideDataFetcherOkHttpEnabled = glideConfig.buzzByteGlideDataFetcherOKHttpEnable
        option.requestDeduplicationEnabled = glideConfig.buzzRequestDeduplicationEnable
        option.requestClearOnDetach = glideConfig.buzzRequestClearOnDetach
        option.monitorEnabled = false
        // Debug mode is on if the app info service reports debug or the image debug switch is
        // enabled. A missing service counts as not debug.
        option.debugMode = appInfoService?.isDebugMode() == true || BuzzModelConfig.enableImageDebug.isEnabled
        option.memoryCacheSize = cacheSize
        option.config = imageRequestConfig
        // Fixed at 10 MiB (10485760 bytes), whatever the heap size.
        option.cacheSizeLimit = 10 * 1024 * 1024L
        option.requestOption = requestOptions

        val monitor = ImageStatisticsReporter.getInstance(BaseApplication.getInstance())
        option.addRequestMonitor(monitor)
        // The service value wins when positive; otherwise the Glide config threshold is used. For
        // example, service 0 and config 300 gives 300. The speed monitor is attached only if the
        // result is above zero.
        var threshold = ServiceRegistry.getFirst(AppInfoService::class.java).preloadOriginalImageThreshold()
        if (threshold <= 0) {
            threshold = BuzzModelConfig.buzzGlideConfig.value.buzzPreloadOriginalImageThreshold
        }
        if (threshold > 0) {
            option.addRequestMonitor(LoadSpeedMonitor)
            LoadSpeedMonitor.threshold = threshold
        }
        option.exceptionHandler = errorHandler
        option.activeResourceRetentionAllowed = BuzzModelConfig.activeResourceRetentionAllowed.isEnabled
        // Any exception while finding the net service or creating the client is swallowed. The
        // option then keeps whatever httpClient and clientType it had before this block.
        try {
            val netClientService = ServiceRegistry.getFirstOrNull(NetClientService::class.java)
            if (netClientService?.isEnabled() == true) {
                val httpClient = TTNetClientFactory.create("")
                var clientType = ClientType.TT_OKHTTP3
                // With Cronet enabled, the reported client type is CORNET instead of TT_OKHTTP3.
                // Both fields are set only when the factory returned a client.
                if (TTNetClientFactory.isCronetEnabled()) {
                    clientType = ClientType.CORNET
                }
                if (httpClient != null) {
                    option.httpClient = httpClient
                    option.clientType = clientType
                }
            }
        } catch (e: Exception) {
        }
        option.imageBackupDnsEnabled = BuzzModelConfig.backupDnsConfig.value.enableImage
        configurator.register(option)
    }

    companion object {
        fun reportError(t: Throwable) {
            ExceptionReporter.reportException(t)
        }

        /**
         * Shared listener that forwards every loader exception to ExceptionReporter through
         * reportError.
         */
        val errorHandler : ExceptionListener = ExceptionListener { reportError(it) }
    }
}
