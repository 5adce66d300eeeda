package com.ss.android.buzz.extensions

import com.ss.android.application.article.video.download.PreloadManager2
import com.ss.android.application.article.video.download.VideoRequestBuilder
import com.ss.android.application.article.video.sp.VideoSettings
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.ttvideo.wrapper.TTVideoLoader
import com.ralvotix.proxyserver.Preloader

/**
 * Only the first URL is preloaded; null or empty urls do nothing.
 */
fun VideoRequestBuilder.preload() {
    urls?.firstOrNull()?.let { url ->
        PreloadManager2.putPreload(url, key, enabled)
        if (VideoSettings.shouldUseDataLoader()) {
            // The last argument records the path taken: 1 for the data loader, 0 for Preloader.
            sendEvent(BuzzStatEvents.RdVideoPreloadEvent(key, videoId, url, 1))
            TTVideoLoader.addDownloadTask(key, videoId, url, priority, token)
        } else {
            sendEvent(BuzzStatEvents.RdVideoPreloadEvent(key, videoId, url, 0))
            Preloader.a().a(enabled, forceReload, priority, key, url)
        }
    }
}
