/*
 * Fetches one board's info with a blocking GET to the forum_board/board_info endpoint on the
 * configured host and API version, then unwraps the BaseResp envelope with Gson. The host config
 * and network client are read once, when the object is built. Checks run in order: a 403
 * permission status first, then the envelope's success flag, then the data payload.
 */
package com.ss.android.dynamic.supertopic.topicvote.api

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicVoteBoardModelResp
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class BoardInfoApi {
    private val apiConfig =
        ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient = NetworkClient.getDefault()

    /**
     * Never throws. Failures are returned as SuperTopicVoteBoardModelResp(exception = e), so callers
     * must check that field.
     */
    fun fetchBoardInfo(
        boardId: Long,
        stage: Int?,
        offset: Int?,
        count: Int?
    ): SuperTopicVoteBoardModelResp {
        val url = UrlBuilder(
            "${apiConfig.host}/api/${apiConfig.apiVersion}/forum_board/board_info"
        ).apply {
            addParam("board_id", boardId.toString())
            // Stage and count are sent only when non-null, while offset always goes out,
            // defaulting to 0.
            stage?.let {
                addParam("board_stage", stage.toString())
            }

            addParam("offset", (offset ?: 0).toString())

            count?.let {
                addParam("count", count.toString())
            }
        }
        return try {
            val resStr =
                if (networkClient is com.ss.android.network.NetworkClient) {
                    networkClient.sendGet(url.build(), hashMapOf())
                } else {
                    networkClient.get(url.build())
                }
            val response =
                GsonProvider.gson.fromJson(
                    resStr,
                    ResponseType().type
                ) as BaseResp<SuperTopicVoteBoardModelResp>
            if (response.permissionStatus == 403) {
                throw ForbiddenException(response.permissionStatus)
            }
            if (!response.isSuccess()) {
                // The raw body is parsed again into a JSON tree so the exception carries the
                // server's full reply.
                throw ServerRespException(
                    response.errorCode,
                    resp = JsonParser().parse(resStr)
                )
            }
            // A successful envelope with null data throws here and is caught below like any other
            // failure.
            response.data!!
        } catch (e: Exception) {
            SuperTopicVoteBoardModelResp(exception = e)
        }
    }

    class ResponseType : TypeToken<BaseResp<SuperTopicVoteBoardModelResp>>() {}
}
