/*
 * Fetches the match live card and the live stream over HTTP GET and parses each body into a
 * BaseResp through Gson TypeTokens. Neither call throws. Every failure is wrapped into the
 * returned model's exception field, so callers must check it before using the data. The host and
 * API version come from a config resolved once, when the object is first used.
 */
package com.ss.android.dynamic.cricket.matchdetail.liveroom

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.dynamic.chatroom.cricket.ChatResponse
import com.ss.android.dynamic.cricket.matchdetail.model.MatchInfo
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

object MatchLiveApi {

    /**
     * Subclassing TypeToken keeps the generic BaseResp argument available to Gson at runtime.
     */
    class MatchLiveCardType : TypeToken<BaseResp<MatchInfo>>()

    class LiveStreamType : TypeToken<BaseResp<ChatResponse>>()

    private val hostConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient = NetworkClient.getDefault()

    /**
     * Network errors, parse errors, forbidden or unsuccessful responses and missing data all end
     * up as MatchInfo(exception = e).
     */
    fun fetchLiveCard(matchId: String, comeFrom: String?): MatchInfo {
        val urlBuilder = UrlBuilder("${hostConfig.host}/api/${hostConfig.apiVersion}/match/live_card")
        urlBuilder.addParam("match_id", matchId)
        urlBuilder.addParam("live_info", 1)
        urlBuilder.addParam("scorecard", 1)
        urlBuilder.addParam("come_from", comeFrom)
        try {
            val string = networkClient.get(urlBuilder.toString())
            val resp: BaseResp<MatchInfo> = GsonProvider.getGson().fromJson(string, MatchLiveCardType().type)
            // The 403 check runs before isSuccess, so a forbidden response yields
            // ForbiddenException rather than ServerRespException.
            if (resp.permissionStatus == 403) {
                //没有权限,
                throw ForbiddenException(resp.permissionStatus)
            }
            if (!resp.isSuccess()) {
                // The raw body is parsed again into a JSON tree and attached to the exception.
                throw ServerRespException(
                    resp.errorCode,
                    null,
                    JsonParser().parse(string),
                    null
                )
            }
            // Null data throws a NullPointerException here, which the catch below turns into an
            // error MatchInfo.
            return resp.data!!
        } catch (e: Exception) {
            return MatchInfo(exception = e)
        }
    }

    /**
     * Follows the same pattern as fetchLiveCard, passing the cursor, fetch type and item count as
     * query parameters and returning any failure as ChatResponse(exception = e).
     */
    fun fetchLiveStream(
        matchId: String,
        liveId: String,
        streamType: Int,
        cursor: String,
        fetchType: Int,
        itemCount: Int,
        commentLanguage: String?
    ): ChatResponse {
        val urlBuilder = UrlBuilder("${hostConfig.host}/api/${hostConfig.apiVersion}/live/stream")
        urlBuilder.addParam("live_id", liveId)
        urlBuilder.addParam("match_id", matchId)
        urlBuilder.addParam("stream_type", streamType)
        urlBuilder.addParam("cursor", cursor)
        urlBuilder.addParam("fetch_type", fetchType)
        urlBuilder.addParam("count", itemCount)
        urlBuilder.addParam("comment_language", commentLanguage)
        try {
            val string = networkClient.get(urlBuilder.toString())
            val resp: BaseResp<ChatResponse> = GsonProvider.getGson().fromJson(string, LiveStreamType().type)
            if (resp.permissionStatus == 403) {
                //没有权限,
                throw ForbiddenException(resp.permissionStatus)
            }
            if (!resp.isSuccess()) {
                throw ServerRespException(
                    resp.errorCode,
                    null,
                    JsonParser().parse(string),
                    null
                )
            }
            // As with the live card, null data here is caught below and returned as an error
            // ChatResponse.
            return resp.data!!
        } catch (e: Exception) {
            return ChatResponse(exception = e)
        }
    }
}
