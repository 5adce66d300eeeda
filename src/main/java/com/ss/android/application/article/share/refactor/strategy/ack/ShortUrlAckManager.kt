/*
 * Confirms short URL to long URL pairs with the backend and keeps failed pairs in a store so they
 * can be retried. onShareResult reports a request event and drops blank input. It then checks an
 * in-memory cache of acknowledged short URLs, and on a miss it posts JSON to the ack endpoint. A
 * "success" reply caches the pair and deletes it from the store, while any other reply or an
 * exception inserts it. onShareStart sends every stored pair back through onShareResult, and each
 * onShareResult call reports one result event.
 */
package com.ss.android.application.article.share.refactor.strategy.ack

import android.util.LruCache
import com.ss.android.application.article.share.data.ShareEvents.ShortUrlAckRequestEvent
import com.ss.android.application.article.share.data.ShareEvents.ShortUrlAckResultEvent
import com.ss.android.application.share.service.ShareStateListener
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject

class ShortUrlAckManager : ShareStateListener {
    /**
     * Holds at most 16 short URLs, each mapped to its long URL, and is filled only after a
     * successful ack.
     */
    val urlCache = LruCache<String, String>(16)

    /**
     * This is null when no ShareUrlDaoProvider is registered, and every use goes through ?., so
     * storing and retrying then do nothing.
     */
    val ackStore = ServiceRegistry.getFirstOrNull(ShareUrlDaoProvider::class.java)?.getStore()

    override fun isShareEnabled(url: String): Boolean {
        // Any URL that contains the ack path matches, whatever its host or query.
        return url.contains("/short_url/ack")
    }

    // Retries every ack that was stored after a failed attempt.
    override fun onShareStart() {
        CoroutineScope(ThreadPools.backgroundDispatcher).launch {
            try {
                // Each stored pair starts its own coroutine inside onShareResult, so this loop
                // only schedules them, and their failures never reach the catch below.
                ackStore?.all?.forEach {
                    onShareResult(it.ShortUrl, it.longUrl, "fail_ack_retry")
                }
            } catch (e: Exception) {
                ExceptionReporter.reportException(e)
            }
        }
    }

    override fun onShareResult(shortUrl: String?, longUrl: String?, from: String) {
        val scope = CoroutineScope(ThreadPools.apiDispatcher)
        scope.launch {
            val config = ServiceRegistry.getFirst(ConfigHolder::class.java).config
            val event = ShortUrlAckResultEvent()
            event.short_url = shortUrl
            event.from = from
            try {
                // The request event is reported before any validation, so even blank input
                // produces one.
                EventReporter.report(ShortUrlAckRequestEvent().apply {
                    this.from = from
                    this.short_url = shortUrl
                })
                // On this early return the report at the end of the coroutine is skipped, so this
                // block reports its own fail event.
                if (shortUrl.isNullOrBlank() || longUrl.isNullOrBlank()) {
                    event.result = "fail"
                    event.message = "short url is $shortUrl longUrl is $longUrl"
                    EventReporter.report(event)
                    return@launch
                }
                // On a cache hit no request is sent and result is left unset, and the event only
                // records that the data came from the cache.
                val cache = urlCache[shortUrl]
                if (cache.isNullOrBlank()) {
                    val map = LinkedHashMap<String, String?>()
                    map["short_url"] = shortUrl
                    map["long_url"] = longUrl
                    // LinkedHashMap keeps insertion order, so the body reads {"short_url":…,
                    // "long_url":…}.
                    val body = GsonProvider.getGson().toJson(map)
                    val pollenHttpClient = ServiceRegistry.getFirst(HttpClientApi::class.java)
                    val response = pollenHttpClient.postBody("${config.baseUrl}/short_url/ack", body)
                    // JSONObject throws if the response is not JSON, which sends control to the
                    // catch. optString gives "" for a missing key, so that reply counts as a
                    // failure.
                    val message = (JSONObject(response).optString("message"))
                    if (message == "success") {
                        event.result = "success"
                        urlCache.put(shortUrl, longUrl)
                        // This deletes any copy stored by an earlier failure, so a pair stops
                        // being retried once its ack succeeds.
                        ackStore?.delete(ShortUrlPair(shortUrl, longUrl))
                    } else {
                        event.result = "fail"
                        // The stored pair is picked up again by the next onShareStart.
                        ackStore?.insert(ShortUrlPair(shortUrl, longUrl))
                    }
                    event.dataFrom = "network"
                    event.message = response
                } else {
                    event.dataFrom = "cache"
                }
            } catch (e: Exception) {
                event.result = "fail"
                event.message = e.message
                try {
                    // The checks smart-cast the nullable parameters so they can be passed to
                    // ShortUrlPair.
                    if (!shortUrl.isNullOrBlank() && !longUrl.isNullOrBlank()) {
                        ackStore?.insert(ShortUrlPair(shortUrl, longUrl))
                    }
                } catch (e: Exception) {
                    // A failed insert overwrites the original exception message in the event.
                    event.message = "insert db error${e.message}"
                }
            }
            EventReporter.report(event)
        }
    }
}
