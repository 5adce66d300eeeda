/*
 * Resolves GIF image URIs to download URLs by posting a JSON body to the server's
 * get_download_list endpoint on the API dispatcher. fetchDownloadUrl wraps one URI in the
 * {"image_uri":[...]} shape and keeps the first entry of fetchDownloadList's result.
 * fetchDownloadList logs a request event before the network call and a result event after it, so
 * each call yields both events. Errors never propagate: any exception becomes an empty list plus
 * an error message in the result event.
 */
package com.ss.android.application.social.fetcher

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.social.ShareStatistics
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

class WaterMarkGifFetcher : ShareFetcher {

    override suspend fun fetchDownloadUrl(uri: String): ImageDownloadInfo? {
        val imageListArray = JSONArray()
        val request = JSONObject()
        imageListArray.put(uri)
        request.put("image_uri", imageListArray)
        val requestBody = request.toString()

        val downloadList = fetchDownloadList(requestBody, "get_single_gif_url")
        // Empty means the request failed or the server listed nothing; callers get null in both
        // cases.
        return if (downloadList.isNullOrEmpty()) {
            null
        } else {
            downloadList[0]
        }
    }

    /**
     * position only tags the statistics events and is not sent to the server.
     */
    override suspend fun fetchDownloadList(requestBody: String, position: String): List<ImageDownloadInfo> =
        withContext(ThreadPools.apiDispatcher) {
            val params = EventParams("WaterMarkGifFetcher").apply {
                putString("position", position, false)
                putString("url", requestBody, false)
            }
            val stat = ShareStatistics(params)
            stat.logEvent { BuzzStatEvents.RequestGifDownloadUrl(it) }

            var downloadList = listOf<ImageDownloadInfo>()
            var errorMsg = ""

            try {
                val cfg = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
                val url = cfg.host + "/api/" + cfg.apiVersion + "/image/get_download_list"
                HashMap<String, String>().put("image_uri", requestBody)
                val response = ServiceRegistry.getFirst(HttpClientApi::class.java).postBody(url, requestBody)

                val baseResp: BaseResp<ShareResponse> =
                    GsonProvider.getGson().fromJson(response, object :
                        TypeToken<BaseResp<ShareResponse>>() {}.type)

                // The 403 check comes first, so a forbidden response is reported as
                // ForbiddenException even when isSuccess is also false.
                if (baseResp.permissionStatus == 403) {
                    throw ForbiddenException(baseResp.permissionStatus)
                } else if (!baseResp.isSuccess) {
                    throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(response), null)
                } else {
                    val result = baseResp.data!!
                    downloadList = result.downloadList
                }
            } catch (e: Exception) {
                // Both thrown exceptions land here; the list stays empty, so the result is logged
                // as fail with this text.
                errorMsg = e.toString()
            }
            stat.logResult(if (downloadList.isNullOrEmpty()) "fail" else "success", errorMsg) {
                BuzzStatEvents.RequestGifDownloadUrlResult(it)
            }

            downloadList
        }
}
