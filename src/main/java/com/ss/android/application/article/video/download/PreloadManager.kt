package com.ss.android.application.article.video.download

import android.content.Context
import android.text.TextUtils
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppData
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.buzzad.AdServiceLocator
import com.ss.android.application.article.video.AdUrlCallback
import com.ss.android.network.threadpool.TaskRunnable
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.app.AppUtils
import com.ralvotix.proxyserver.Preloader
import rx.Subscriber

object PreloadManager {
    @JvmField
    val TAG = PreloadManager::class.java.simpleName

    fun preloadVideo(context: Context, adData: AdData?) {
        if (adData == null || !AdServiceLocator.instance.getAdSettings().getVideoPreloadEnable().getValue()) {
            return
        }

        // Any deeplink other than feed_ad or draw_ad uses the feed-ad 4G setting.
        val mobilePreloadEnable = when (adData.deeplink) {
            "feed_ad" -> AdServiceLocator.instance.getAdSettings().getFeedAdPreloadIn4G().getValue()
            "draw_ad" -> AdServiceLocator.instance.getAdSettings().getDrawAdPreloadIn4G().getValue()
            else -> AdServiceLocator.instance.getAdSettings().getFeedAdPreloadIn4G().getValue()
        }
        // Preloads on Wi-Fi, or on 4G when that setting allows it; any other network type returns.
        if (NetworkUtils.getNetworkType(context) !== NetworkUtils.NetworkType.WIFI && (NetworkUtils.getNetworkType(context) !== NetworkUtils.NetworkType.MOBILE_4G || !mobilePreloadEnable)) {
            return
        }
        // A failed cache init is only reported, and the preload task is still submitted.
        try {
            ServiceRegistry.getFirst(VideoServiceProvider::class.java).videoCache.init()
        } catch (e: Exception) {
            // A failure while reporting is swallowed, so it does not escape preloadVideo.
            try {
                ExceptionReporter.report(e)
            } catch (t: Throwable) {
            }
        }
        // preload on a worker thread
        TaskRunnable.submitTask(
            PreloadManager.PreloadTask(context, adData)
        )
    }

    internal class PreloadTask(private val context: Context, private val adData: AdData) : Runnable {
        override fun run() {
            // coverUrl is passed to the preloader alongside the path, so without it nothing is
            // preloaded.
            if (TextUtils.isEmpty(adData.coverUrl)) return
            val maxSize: Int
            // The network type is read again on the worker thread, so the size limit follows the
            // network at run time.
            if (NetworkUtils.getNetworkType(context) === NetworkUtils.NetworkType.MOBILE_4G) {
                maxSize = AppData.inst().videoCacheMaxSize4g
            } else {
                maxSize = AppData.inst().videoCacheMaxSize
            }
            // A null localPath is mapped to an empty string before validation.
            val localPath = adData.adMeta.localPath ?: ""

            // A valid local path is preloaded at once; otherwise a url is requested and preloaded
            // later in PreloadSubscriber.
            if (AppUtils.isValidPath(localPath)) {
                Preloader.a().a(maxSize, adData.coverUrl, localPath)
            } else {
                ServiceRegistry.getFirst(AdUrlCallback::class.java).requestAdUrl(adData.adMeta, PreloadSubscriber(adData, maxSize))
            }
        }
    }

    internal class PreloadSubscriber(private val adData: AdData, val cacheSize: Int) : Subscriber<String>() {
        override fun onCompleted() {

        }

        /**
         * Errors are dropped, so a failed url request just skips the preload.
         */
        override fun onError(e: Throwable) {

        }

        override fun onNext(url: String) {
            // Invalid urls are skipped silently.
            if (AppUtils.isValidPath(url)) {
                Preloader.a().a(cacheSize, adData.coverUrl, url)
            }
        }
    }
}
