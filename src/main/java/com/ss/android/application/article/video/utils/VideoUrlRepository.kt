/*
 * Fetches the playback URL list for one video by building a signed GET request, parsing the reply
 * into BaseResp of VideoUrlPayload and returning its URL list. The request runs on the API
 * dispatcher, and the config holder and network client are looked up once and shared by every
 * call. Any failure becomes an empty list, so callers cannot tell a failure from a video with no
 * URLs.
 */
package com.ss.android.application.article.video.utils

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.AppController
import com.ss.android.application.article.video.VideoApi
import com.ss.android.buzz.BuzzVideo
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.withContext

object VideoUrlRepository {

    val requestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config

    val networkClient = NetworkClient.getInstance()

    /**
     * Returns the payload's url list. That is null when the server sends no "url_list", and an
     * empty list when anything in the try block throws.
     */
    suspend fun fetchVideoUrls(videoId: String?): List<BuzzVideo.UrlInfo>? = withContext(ThreadPools.apiDispatcher) {
        try {
            val videoUrl = UrlBuilder(requestContext.baseUrl + "/api/" + requestContext.apiVersion + "/video/get_url_list")
            videoUrl.addParam("video_id", videoId)

            // Adds the server clock offset to local time so that the timestamp matches server
            // time. For example, a sum of 12,345,678 ms is sent as "12345" seconds.
            val curTime = AppController.getInstance().serverTimeOffset + System.currentTimeMillis()
            videoUrl.addParam("timestamp", (curTime / 1000).toString())

            videoUrl.addParam("video_format", "mp4")
            // The signature is built from the same seconds value, video id and format that are
            // sent as parameters, so it must be kept in step with them.
            val sign = ServiceRegistry.getFirst(VideoApi::class.java).buildUrl((curTime / 1000).toString(), videoId, "mp4")
            videoUrl.addParam("sign", sign)

            val response = networkClient.get(videoUrl.toString())
            val resp: BaseResp<VideoUrlPayload> = GsonProvider.gson.fromJson(response, object : TypeToken<BaseResp<VideoUrlPayload>>() {}.type)
            // A 403 permission status is checked before the success flag, so a forbidden reply
            // raises ForbiddenException even if it is also marked successful.
            if (resp.permissionStatus == 403) {
                throw ForbiddenException(resp.permissionStatus)
            }
            if (resp.isSuccess()) {
                // The non-null assertion throws if a successful reply has no data, and the catch
                // below then turns that into an empty list.
                return@withContext resp.data!!.videoUrls
            } else {
                throw ServerRespException(resp.errorCode, resp = JsonParser().parse(response))
            }
        } catch (e: Exception) {
            ArrayList<BuzzVideo.UrlInfo>()
        }
    }
}
