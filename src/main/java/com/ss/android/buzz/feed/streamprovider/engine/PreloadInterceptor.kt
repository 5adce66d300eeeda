/*
 * Turns the video cards of a fetched feed page into preload tasks for a shared preload queue, and
 * passes the page itself on unchanged. bindDependencies registers the data loader and fills the
 * two global fields from the feed dependencies; intercept reads those fields, so tasks are only
 * built after a binding that supplied them. isPreloadEnabled gates the whole pass on settings read
 * at call time. After any items are added, the queue is asked to rebalance, and this happens even
 * when the page produced no tasks.
 */
package com.ss.android.buzz.feed.streamprovider.engine

import com.bytedance.i18n.business.framework.legacy.service.appinfo.AppInfo
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.video.DataLoaderRegistry
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.feed.card.videocard.model.VideoCardModel
import com.ss.android.buzz.feed.dagger.FeedDependencies
import com.ss.android.buzz.feed.data.FeedItem
import com.ss.android.buzz.feed.engine.FeedEngineParams
import com.ss.android.buzz.feed.streamprovider.model.StreamModel
import com.ss.android.dataprovider.interceptor.DataInterceptor
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.utils.queue.PreloadQueue

object PreloadInterceptor : DataInterceptor<FeedEngineParams, StreamModel<FeedItem>, FeedRequestParams> {

    @JvmField
    var videoDownloadUtils: IVideoDownloadUtils? = null
    @JvmField
    var preloadQueue: PreloadQueue? = null

    fun isPreloadEnabled(): Boolean {
        // Preload needs the video loader and the preload queue switch, except in test mode.

        val videoQualitySettings =
            ServiceRegistry.getFirst(VideoQualitySettings::class.java)

        // In test mode the AppInfo data-loader flag alone can allow preload; outside test mode, or
        // when that flag is false, both the loader setting and the stored queue preference must be
        // true.
        return if (AppConfig.isTestMode &&
            ServiceRegistry.getFirst(AppInfo::class.java).isDataLoaderEnabled()
        ) {
            // Allowed test case to go this branch.
            true
        } else {
            videoQualitySettings.isVideoLoaderEnabled() &&
                BuzzSPModel.buzzPreloadQueueEnable.value
        }
    }

    /**
     * Registration runs on every call, even with null dependencies, and a null argument leaves any
     * previously bound fields in place.
     */
    fun bindDependencies(dependencies: FeedDependencies?) {
        DataLoaderRegistry.getInstance().register()
        if (dependencies != null) {
            videoDownloadUtils = dependencies.videoDownloadUtils
            preloadQueue = dependencies.preloadQueue
        }
    }

    override fun intercept(key: FeedEngineParams, model: StreamModel<FeedItem>?, context: FeedRequestParams): StreamModel<FeedItem>? {
        if (!isPreloadEnabled()) {
            return model
        }

        val appContext = FrameworkGlobals.application
        val downloadUtils = videoDownloadUtils

        // Filters lazily, so only VideoCardModel entries with a media model whose article carries
        // a video become one PreloadTask each; a null model, data or item list skips the whole
        // chain.
        model?.data?.mStreamItems?.asSequence()
            ?.filterIsInstance<VideoCardModel>()
            ?.mapNotNull { it.videoMediaModel }
            ?.filter {
                // Media whose article has no video gets no task.
                it.article?.video != null
            }
            ?.mapNotNull {
                if (appContext == null || downloadUtils == null || preloadQueue == null) {
                    // app context or video loader is null, no operation
                    null
                } else {
                    PreloadTask(appContext, downloadUtils, it, preloadQueue!!)
                }
            }
            ?.toList()
            ?.apply {
                preloadQueue?.addItems(this)
            }

        preloadQueue?.rebalance()
        return model
    }
}
