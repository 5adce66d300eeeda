/*
 * Keeps two maps shared across threads, each from a URL to a preload key, and cancels preload work
 * through either the TTVideoEngine data loader or the proxy Preloader.
 * VideoSettings.shouldUseDataLoader picks between them on each call. putPreload fills one map or
 * the other under that map's own lock, cancelAllPreloads drains preloadUrls, and onPathResolved
 * cancels a single key.
 */
package com.ss.android.application.article.video.download

import com.ss.android.application.article.video.api.VideoPathCallback
import com.ss.android.application.article.video.sp.VideoSettings
import com.ss.ttvideoengine.TTVideoEngine
import com.ralvotix.proxyserver.Preloader

object PreloadManager2 : VideoPathCallback {
    @JvmField var cachedPreloadUrls: MutableMap<String, String> = mutableMapOf()
    @JvmField var preloadUrls: MutableMap<String, String> = mutableMapOf()
    /**
     * With the data loader, every engine preload task is cancelled at once and preloadUrls is left
     * as it is. Otherwise each entry is cancelled and then removed through the iterator, so the
     * map ends empty. cachedPreloadUrls is not touched here.
     */
    fun cancelAllPreloads() {
        if (VideoSettings.shouldUseDataLoader()) {
            TTVideoEngine.cancelAllPreloadTasks()
        } else {
            synchronized(preloadUrls) {
                preloadUrls.entries.iterator().let {
                    while (it.hasNext()) {
                        val holder = it.next()

                        kotlin.run {
                            synchronized(preloadUrls) {
                                TTVideoEngine.cancelPreloadTask(holder.value)
                                if (VideoSettings.shouldUseDataLoader()) {
                                    TTVideoEngine.cancelPreloadTask(holder.value)
                                } else {
                                    Preloader.getInstance().cancel(holder.value)
                                }
                            }
                        }
                        it.remove()
                    }
                }
            }
        }
    }

    override fun onPathResolved(key: String?) {
        if (VideoSettings.shouldUseDataLoader()) {
            kotlin.run {
                TTVideoEngine.cancelPreloadTask(key)
            }
        }
    }

    /**
     * A null preload is dropped, and an existing url entry is overwritten.
     */
    fun putPreload(url: String, preload: String?, isCache: Boolean) {
        if (isCache) {
            synchronized(cachedPreloadUrls) {
                if (preload != null) {
                    cachedPreloadUrls.put(url, preload)
                }
            }
        } else {
            synchronized(preloadUrls) {
                if (preload != null) {
                    preloadUrls.put(url, preload)
                }
            }
        }
    }

}
