/*
 * Wires the video facade to concrete video, download and share classes. Each accessor returns the
 * PreloadManager2 or VideoCache object directly, returns what a class's getInstance gives, or
 * builds a fresh object per call: the network client, and a URI resolver bound to the caller's
 * event params. Method names do not always match their return types: the player settings getter
 * yields a network client and the video cache getter yields a preloader, so callers should go by
 * the declared type. The one decision made here is which share view to build, chosen from the
 * configured share UI style.
 */
package com.bytedance.i18n.business.video.facade.service.provider

import com.ss.android.application.article.video.ResolutionParser
import com.ss.android.application.article.video.api.IVideoDownloadUtils
import com.ss.android.application.article.video.api.VideoCacheStore
import com.ss.android.application.article.video.api.VideoPathCallback
import com.ss.android.application.article.video.api.VideoPreloader
import com.ss.android.application.article.video.api.VideoQualityChecker
import com.ss.android.application.article.video.api.VideoUriResolver
import com.ss.android.application.article.video.download.PreloadManager2
import com.ss.android.application.article.video.download.VideoDownloadRepository
import com.ss.android.application.article.video.download.VideoPreloadManager
import com.ss.android.application.article.video.network.VideoNetworkClient
import com.ss.android.application.article.video.selection.AdaptiveStreamSelector
import com.ss.android.application.article.video.selection.StreamSelector
import com.ss.android.application.social.view.DialogController
import com.ss.android.application.social.view.NoOpShareDownloadView
import com.ss.android.application.social.view.ShareVideoDownloadDialog
import com.ss.android.application.social.view.ShareView
import com.ss.android.buzz.immersive.Layer.ImmersiveDownloadUtilsFactory
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.buzz.videodowload.VideoCache
import com.ss.android.buzz.videodowload.VideoDownloadManager
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.ttvideo.wrapper.net.NetworkClient

class VideoFacadeServiceImpl : VideoServiceProvider {
    override fun getPlaybackCallback(): VideoPathCallback {
        return PreloadManager2
    }

    override fun getPlayerSettings(): NetworkClient {
        return VideoNetworkClient()
    }

    override fun getPlayerEngine(): VideoCacheStore {
        return VideoCache
    }

    override fun getDownloadUtils(): IVideoDownloadUtils {
        val instance = VideoDownloadManager.getInstance()
        return instance
    }

    override fun getCacheDownloadUtils(): IVideoDownloadUtils {
        // Same return type as getDownloadUtils but a different source: this one comes from the
        // immersive layer's factory, not the download manager instance.
        return ImmersiveDownloadUtilsFactory.create()
    }

    override fun getVideoPreloader(): StreamSelector {
        val instance = AdaptiveStreamSelector.getInstance()
        return instance
    }

    override fun getVideoCache(): VideoPreloader {
        val instance = VideoPreloadManager.getInstance()
        return instance
    }

    override fun getVideoPlayerConfig(): VideoQualityChecker {
        val instance = ResolutionParser.getInstance()
        return instance
    }

    override fun createVideoPlayer(eventHelper: EventParams): VideoUriResolver {
        // Each call constructs a new resolver that carries the given event params.
        return VideoDownloadRepository(eventHelper)
    }

    // The share dialog is picked by the configured UI style: 0 and 1 are known styles, anything else gets the fallback view.
    override fun createShareView(flag: Boolean): ShareView {
        // The style is read again on every call, so a config change affects the next view built;
        // the flag argument is never consulted.
        val shareVideoDownloadUIStyle = BuzzUgConfigModel.shareVideoUiConfig.value.shareVideoDownloadUIStyle
        if (shareVideoDownloadUIStyle != 0) {
            // Style 1 yields the download dialog and any other nonzero value, for example 2 or -1,
            // yields the no-op view; style 0 skips this branch and gets the dialog controller
            // below.
            return if (shareVideoDownloadUIStyle != 1) NoOpShareDownloadView() else ShareVideoDownloadDialog()
        }
        return DialogController()
    }

    override fun isVideoDownloaded(videoId: String): Boolean {
        // Answered by a check on the repository class itself, so no resolver needs to be built
        // first.
        return VideoDownloadRepository.isCached(videoId)
    }
}
