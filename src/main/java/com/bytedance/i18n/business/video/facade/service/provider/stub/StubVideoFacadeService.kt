/*
 * Implements all eleven accessors of the provider interface, each returning a placeholder from
 * StubVideoComponents, so code written against VideoServiceProvider can run while the video stack
 * does no work. Most placeholders are built with a constructor on every call, and no argument
 * passed in is used.
 */
package com.bytedance.i18n.business.video.facade.service.provider.stub

import com.bytedance.i18n.business.video.facade.service.provider.VideoServiceProvider
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.api.VideoCacheStore
import com.ss.android.application.article.video.api.VideoPathCallback
import com.ss.android.application.article.video.api.VideoPreloader
import com.ss.android.application.article.video.api.VideoQualityChecker
import com.ss.android.application.article.video.api.VideoUriResolver
import com.ss.android.application.article.video.selection.StreamSelector
import com.ss.android.application.social.view.NoOpShareDownloadView
import com.ss.android.application.social.view.ShareView
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.ttvideo.wrapper.net.NetworkClient

// Provider that hands out empty components instead of the real video stack.
class StubVideoFacadeService : VideoServiceProvider {
    override fun getVideoPlayerConfig(): VideoQualityChecker {
        return StubVideoComponents.EmptyQualityChecker()
    }

    override fun getDownloadUtils(): IVideoDownloadUtils {
        // Both download getters return what the same emptyDownloadUtils function gives, unlike the
        // real provider, which uses two sources.
        return StubVideoComponents.emptyDownloadUtils()
    }

    override fun getCacheDownloadUtils(): IVideoDownloadUtils {
        return StubVideoComponents.emptyDownloadUtils()
    }

    override fun getPlaybackCallback(): VideoPathCallback {
        return StubVideoComponents.EmptyPathCallback()
    }

    override fun getPlayerSettings(): NetworkClient {
        return StubVideoComponents.EmptyNetworkClient()
    }

    override fun getVideoPreloader(): StreamSelector {
        return StubVideoComponents.EmptyStreamSelector()
    }

    override fun getVideoCache(): VideoPreloader {
        return StubVideoComponents.EmptyPreloader()
    }

    override fun getPlayerEngine(): VideoCacheStore {
        return StubVideoComponents.EmptyCacheStore()
    }

    override fun createVideoPlayer(eventHelper: EventParams): VideoUriResolver {
        // The event params are not passed on to the placeholder.
        return StubVideoComponents.EmptyUriResolver()
    }

    override fun createShareView(flag: Boolean): ShareView {
        // Always the no-op view, the same one the real provider falls back to for unknown styles,
        // whatever the config or flag.
        return NoOpShareDownloadView()
    }

    override fun isVideoDownloaded(videoId: String): Boolean {
        // Every video id counts as not downloaded.
        return false
    }
}
