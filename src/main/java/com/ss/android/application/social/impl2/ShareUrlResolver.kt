/*
 * Turns a share request's title URL into a short link and keeps up to 16 title-to-link pairs in a
 * shared LruCache. resolveUrl always asks ShortUrlRequester and caches any result.
 * loadShortUrlAsync reports the share start and may return the description directly. Otherwise it
 * checks the cache before it makes a request.
 */
package com.ss.android.application.social.impl2

import android.content.Context
import android.util.LruCache
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.share.service.ShareStateListener
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async

object ShareUrlResolver {
    /**
     * Keyed by request title and shared by both methods, so a link cached by resolveUrl is reused
     * by loadShortUrlAsync.
     */
    val urlCache = LruCache<String, String>(16)
    val shortUrlRequester = ShortUrlRequester()

    suspend fun resolveUrl(config: ShareRequest): String {
        val url = config.title
        val shortUrlResult = shortUrlRequester.shortenUrl(config).await()
        return when {
            // A failed or timed-out request gives null, so the title itself is returned and
            // nothing is cached.
            shortUrlResult != null -> {
                urlCache.put(url, shortUrlResult)
                shortUrlResult
            }
            else -> {
                url
            }
        }
    }

    suspend fun loadShortUrlAsync(context: Context, config: ShareRequest): Deferred<String?> {
        return CoroutineScope(context.coroutineContextOf() + ThreadPools.apiDispatcher).async {
            ServiceRegistry.getFirst(ShareStateListener::class.java).onShareStart()

            // With a non-blank description and the flag on, the description is returned as the
            // link and no network request is made.
            if (!config.description.isNullOrBlank() && BuzzUgConfigModel.enableUseNewShareShortUrl.value == true) {
                ServiceRegistry.getFirst(ShareStateListener::class.java).onShareResult(
                        config.description,
                        config.title,
                        "normal_share"
                )
                config.description
            } else {
                // A null title ends the block with null, skipping cache and request.
                val url = config.title ?: return@async config.title
                var cachedUrl: String? = urlCache[url]
                if (cachedUrl.isNullOrEmpty()) {
                    cachedUrl = shortUrlRequester.shortenUrl(config).await()
                    if (cachedUrl != null) {
                        urlCache.put(url, cachedUrl)
                    }
                }
                // Reads the cache again instead of using cachedUrl; if nothing was stored, the
                // title is returned.
                urlCache[url] ?: config.title
            }
        }
    }
}
