/*
 * Wraps three live chat endpoints, each built from the configured host and app name. Every call
 * follows one pattern: it fetches the raw JSON and parses it with Gson into a BaseResp of the
 * expected type. A 403 permission status, a failed response or any other exception becomes a
 * result object with its exception field set, so callers check that field instead of catching.
 */
package com.ss.android.dynamic.chatroom

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.dynamic.chatroom.cricket.ChatResponse
import com.ss.android.dynamic.chatroom.cricket.LiveInfoResult
import com.ss.android.network.NetworkClient
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import org.json.JSONObject

class LiveRoomApi {

    private val appConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient: NetworkClient = NetworkClient.getInstance()

    /**
     * Reads a page of the stream for a cursor; the comment language defaults to en.
     */
    fun fetchStream(liveId: String, streamType: Int, cursor: String, fetchType: Int,
                    count: Int, commentLanguage: String = "en"): ChatResponse {
        val urlBuilder = UrlBuilder("${appConfig.host}/api/${appConfig.appName}/live/stream")
        urlBuilder.addParam("live_id", liveId)
        urlBuilder.addParam("stream_type", streamType)
        urlBuilder.addParam("cursor", cursor)
        urlBuilder.addParam("fetch_type", fetchType)
        urlBuilder.addParam("count", count)
        urlBuilder.addParam("comment_language", commentLanguage)
        try {
            val resp: String = networkClient.get(urlBuilder.toString())
            val baseRsp: BaseResp<ChatResponse> = GsonProvider.getGson().fromJson(resp,
                StreamTypeToken().type)
            // The 403 check runs before isSuccess, so a forbidden response surfaces as
            // ForbiddenException even if it is marked successful.
            if (baseRsp.permissionStatus == 403) {
                throw ForbiddenException(baseRsp.permissionStatus)
            } else if (baseRsp.isSuccess()) {
                // A success with null data throws NullPointerException here, which the catch below
                // also turns into an exception-carrying result.
                return baseRsp.data!!
            } else {
                // The raw body is parsed again as JSON so the error carries the server payload.
                throw ServerRespException(baseRsp.errorCode, null, JsonParser().parse(resp))
            }
        } catch (e: Exception) {
            return ChatResponse(exception = e)
        }
    }

    /**
     * Posts a talk as a JSON body. stream_type is always 0 here, whereas fetchStream takes it as a
     * parameter.
     */
    fun sendTalk(message: String, talkType: Int, liveId: String): ChatResponse {
        val urlBuilder = UrlBuilder("${appConfig.host}/api/${appConfig.appName}/live/talk")
        val bodyJson = JSONObject()
        bodyJson.put("live_id", liveId)
        bodyJson.put("talk_type", talkType)
        bodyJson.put("text", message)
        bodyJson.put("stream_type", 0)
        val postBody = bodyJson.toString()
        try {
            val resp: String = networkClient.postMap(urlBuilder.toString(), postBody, null)
            val baseRsp: BaseResp<ChatResponse> = GsonProvider.getGson().fromJson(resp,
                TalkTypeToken().type)
            if (baseRsp.permissionStatus == 403) {
                throw ForbiddenException(baseRsp.permissionStatus)
            } else if (baseRsp.isSuccess()) {
                return baseRsp.data!!
            } else {
                throw ServerRespException(baseRsp.errorCode, null, JsonParser().parse(resp))
            }
        } catch (e: Exception) {
            return ChatResponse(exception = e)
        }
    }

    /**
     * Fetches live info for a room, passing entrance through as a query parameter.
     */
    fun fetchLiveInfo(liveId: String, entrance: String): LiveInfoResult {
        val urlBuilder = UrlBuilder("${appConfig.host}/api/${appConfig.appName}/live/info")
        urlBuilder.addParam("live_id", liveId)
        urlBuilder.addParam("entrance", entrance)
        try {
            val resp: String = networkClient.get(urlBuilder.toString())
            val baseRsp: BaseResp<LiveInfoResult> = GsonProvider.getGson().fromJson(resp,
                LiveInfoTypeToken().type)
            if (baseRsp.permissionStatus == 403) {
                throw ForbiddenException(baseRsp.permissionStatus)
            } else if (baseRsp.isSuccess()) {
                return baseRsp.data!!
            } else {
                throw ServerRespException(baseRsp.errorCode, null, JsonParser().parse(resp))
            }
        } catch (e: Exception) {
            return LiveInfoResult(exception = e)
        }
    }

    /**
     * Subclassing TypeToken keeps the generic argument at runtime so Gson can parse the BaseResp
     * wrapper; TalkTypeToken and StreamTypeToken describe the same type.
     */
    companion object {

        class StreamTypeToken: TypeToken<BaseResp<ChatResponse>>()

        class LiveInfoTypeToken: TypeToken<BaseResp<LiveInfoResult>>()

        class TalkTypeToken: TypeToken<BaseResp<ChatResponse>>()

    }

}
