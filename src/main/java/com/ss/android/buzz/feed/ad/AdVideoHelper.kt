/*
 * Holds the state for playing an ad video: the player delegate taken from the service registry,
 * the ad data being played, the hosting page and container, and a player listener.
 */
package com.ss.android.buzz.feed.ad

import android.view.ViewGroup
import com.bytedance.i18n.business.video.facade.service.core.VideoCoreProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.ad.model.data.AdData
import com.ss.android.application.article.video.api.VideoPlayerDelegate
import com.ss.android.application.article.video.api.VideoPlayerLifecycle
import com.ss.android.uilib.base.page.BaseFragment

class AdVideoHelper {
    /**
     * Resolved on first access; throws IllegalStateException when the first registered
     * VideoCoreProvider has no videoCoreApi, so the value is never null once read.
     */
    val videoPlayerManager: VideoPlayerDelegate? by lazy<VideoPlayerDelegate?> {
        ServiceRegistry.getFirst(VideoCoreProvider::class.java).videoCoreApi
            ?: throw IllegalStateException("you must provide a video player manager!")
    }

    var playbackHandle: AdData? = null
    var page: BaseFragment? = null
    var container: ViewGroup? = null

    fun checkPlayback() {
        if (playbackHandle != null) {
            0L
        }
        if (videoPlayerManager?.isReady != true) {
            videoPlayerManager
        }
    }

    var playerListener: VideoPlayerLifecycle.VideoPlayerListener? = null
}
