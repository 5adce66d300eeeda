/*
 * Requests a vote board overview from forum_board/overview with a blocking GET, then decodes the
 * BaseResp envelope via Gson. The endpoint base comes from the config captured when the object is
 * created. Failures are checked in order: 403 permission, then an unsuccessful envelope, then
 * missing data.
 */
package com.ss.android.dynamic.supertopic.topicvote.api

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicVoteOverViewModelResp
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class OverviewApi {

    private val apiConfig =
        ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient = NetworkClient.getDefault()

    /**
     * Never throws. Errors are wrapped in SuperTopicVoteOverViewModelResp(exception = e).
     */
    fun fetchOverview(category: String?, boardId: Long, stage: Int): SuperTopicVoteOverViewModelResp {
        val url = UrlBuilder(
            "${apiConfig.host}/api/${apiConfig.apiVersion}/forum_board/overview"
        ).apply {
            // Category is omitted when null; board id and stage are always sent, so a 0 board id
            // still goes out as 0.
            category?.let {
                addParam("category", category)
            }
            addParam("board_id", boardId)
            addParam("stage", stage)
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
                ) as BaseResp<SuperTopicVoteOverViewModelResp>
            if (response.permissionStatus == 403) {
                throw ForbiddenException(response.permissionStatus)
            }
            if (!response.isSuccess()) {
                // The exception gets the whole reply as a parsed JSON tree alongside the error
                // code.
                throw ServerRespException(
                    response.errorCode,
                    resp = JsonParser().parse(resStr)
                )
            }
            response.data!!
        } catch (e: Exception) {
            SuperTopicVoteOverViewModelResp(exception = e)
        }
    }

    /**
     * Subclassing TypeToken captures the full generic envelope type that the fromJson call and
     * cast above depend on.
     */
    class ResponseType : TypeToken<BaseResp<SuperTopicVoteOverViewModelResp>>() {}
}
