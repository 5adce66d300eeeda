/*
 * Decides whether an ad's video should be fetched before playback and, if so, runs the fetch on a
 * worker thread. preloadVideo checks the settings switch and the network, starts the video cache
 * and submits a PreloadTask. The task sizes the cache by network type and then either hands an
 * http path straight to Preloader or asks the registered AdUrlCallback for a url, which
 * PreloadSubscriber passes on to Preloader. The ad's cover url travels with each request.
 */
package com.ss.android.application.article.video.download

import android.content.Context
import android.text.TextUtils
import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppController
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
        if (adData == null || AdServiceLocator.getAdSettings().getVideoPreloadEnable().getValue() != true) {
            return
        }

        // deepLink selects which 4G switch applies, and any value other than "draw_ad" uses the
        // feed-ad switch.
        val mobilePreloadEnable = when (adData.deepLink) {
            "feed_ad" -> AdServiceLocator.getAdSettings().getFeedAdPreloadIn4G().getValue()
            "draw_ad" -> AdServiceLocator.getAdSettings().getDrawAdPreloadIn4G().getValue()
            else -> AdServiceLocator.getAdSettings().getFeedAdPreloadIn4G().getValue()
        }
        // Wi-Fi always passes, 4G passes only when that switch is true, and any other network type
        // stops here. For example, on 4G with the draw-ad switch off, a draw_ad returns.
        if (NetworkUtils.getNetworkType(context) !== NetworkUtils.NetworkType.WIFI && (NetworkUtils.getNetworkType(context) !== NetworkUtils.NetworkType.MOBILE_4G || mobilePreloadEnable != true)) {
            return
        }
        // A failed cache init is reported but does not stop the preload.
        try {
            ServiceRegistry.getFirst(VideoServiceProvider::class.java).getVideoCache().init()
        } catch (e: Exception) {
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
            // The cover url is the preloader's key alongside the path, so without it nothing is
            // preloaded.
            if (TextUtils.isEmpty(adData.imageUrl)) return
            val maxSize: Int
            // The network type is read again on the worker, since it may have changed after
            // preloadVideo's check.
            if (NetworkUtils.getNetworkType(context) === NetworkUtils.NetworkType.MOBILE_4G) {
                maxSize = AppController.getInstance().videoCacheMaxSize4g
            } else {
                maxSize = AppController.getInstance().videoCacheMaxSize
            }
            // A missing video gives an empty path, which fails the http test and goes to the url
            // request.
            val localPath = adData.video?.localPath ?: ""

            if (AppUtils.isHttpUrl(localPath)) {
                Preloader.getInstance().preload(false, false, maxSize, adData.imageUrl, localPath)
            } else {
                ServiceRegistry.getFirst(AdUrlCallback::class.java).requestAdUrl(adData.video, PreloadSubscriber(adData, maxSize))
            }
        }
    }

    internal class PreloadSubscriber(private val adData: AdData, val cacheSize: Int) : Subscriber<String>() {
        override fun onCompleted() {

        }

        override fun onError(e: Throwable) {

        }

        override fun onNext(url: String) {
            if (AppUtils.isHttpUrl(url)) {
                Preloader.getInstance().preload(false, false, cacheSize, adData.imageUrl, url)
            }
        }
    }
}
