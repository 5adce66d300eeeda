/*
 * Asks the network client to shorten a share request's title URL, running in GlobalScope on the
 * API dispatcher. Each call logs a request event and builds a JSON body with the app id and URL.
 * It reads data.short_url only when the response message is success. The request and its result
 * logging both run inside withTimeoutOrNull.
 */
package com.ss.android.application.social.impl2

import com.bytedance.i18n.business.framework.legacy.service.config.ArticleBaseBuildConfig
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.article.share.data.ShareEvents
import com.ss.android.application.social.ShareStatistics
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeoutOrNull
import org.json.JSONObject

class ShortUrlRequester {

    companion object {
    }

    /**
     * Milliseconds given to withTimeoutOrNull for the request and result logging.
     */
    val timeoutMillis = 5000L

    // Requests a short link for the origin URL; yields null on failure or when the timeout runs out.
    fun shortenUrl(config: ShareRequest): Deferred<String?> {
        return GlobalScope.async(context = ThreadPools.apiDispatcher) {
            val originUrl = config.title
            val withAppLink = config.enabled
            // Stays empty unless the request throws; passed along with the result event.
            var errorMsg = ""
            val shareStatisticsHelper = ShareStatistics()
            shareStatisticsHelper.logEvent {
                ShareEvents.RequestShareShortUrlEvent()
            }
            withTimeoutOrNull(timeoutMillis) {
                val shortUrl = if (originUrl == null) null else {
                    val params = mutableMapOf<String, Any>(
                            "app_id" to Integer.valueOf(ArticleBaseBuildConfig.APP_ID),
                            "url" to originUrl
                    )
                    if (withAppLink) {
                        // Only when config.enabled is set does the body carry url_source al.
                        params["url_source"] = "al"
                    }
                    val bodyString = GsonProvider.gson.toJson(params)
                    try {
                        val response = ServiceRegistry.getFirst(NetClient::class.java).createShortUrl(bodyString)
                        val json = JSONObject(response)
                        // Any other message, or a missing or empty short_url, yields null; a
                        // success without a data object throws and is caught below.
                        if (json.optString("message") == "success") {
                            json.getJSONObject("data").optString("short_url", null).let {
                                if (it.isNullOrEmpty()) {
                                    null
                                } else {
                                    it
                                }
                            }
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        // A null exception message is logged as an empty string.
                        errorMsg = e.message ?: ""
                        null
                    }
                }
                // Here a blank link also counts as fail, whereas ShareDialogCoroutine treats only
                // null or empty as failure.
                shareStatisticsHelper.logResult(if (shortUrl.isNullOrBlank()) "fail" else "success", errorMsg) {
                    ShareEvents.RequestShareShortUrlResultEvent(this)
                }
                shortUrl
            }
        }
    }
}
