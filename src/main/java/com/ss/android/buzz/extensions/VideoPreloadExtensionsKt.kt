/*
 * Preloads a video request's first URL by registering it with PreloadManager2 and then, depending
 * on VideoSettings.shouldUseDataLoader, either queuing a TTVideoLoader download task or calling
 * Preloader; each path first sends an RdVideoPreloadEvent flagged 1 or 0.
 */
@file:JvmName("VideoPreloadExtensionsKt")

package com.ss.android.buzz.extensions

import com.ss.android.application.article.video.download.PreloadManager2
import com.ss.android.application.article.video.download.VideoRequestBuilder
import com.ss.android.application.article.video.sp.VideoSettings
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.ttvideo.wrapper.TTVideoLoader
import com.ralvotix.proxyserver.Preloader

fun VideoRequestBuilder.preload() {
    // Null or empty urls do nothing, and any URLs after the first are ignored.
    urls?.firstOrNull()?.let { url ->
        PreloadManager2.putPreload(url, key, enabled)
        if (VideoSettings.shouldUseDataLoader()) {
            BuzzStatEvents.RdVideoPreloadEvent(key, videoId, url, 1).sendEvent()
            TTVideoLoader.addDownloadTask(key, videoId, url, preloadSize.toLong(), token)
        } else {
            BuzzStatEvents.RdVideoPreloadEvent(key, videoId, url, 0).sendEvent()
            Preloader.getInstance().preload(enabled, forceReload, preloadSize, key, url)
        }
    }
}
