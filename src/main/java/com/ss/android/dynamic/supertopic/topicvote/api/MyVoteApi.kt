/*
 * Loads the current user's vote list from the forum_board/my_vote endpoint in one blocking GET and
 * decodes the BaseResp envelope through the shared Gson instance. Config and client are captured
 * at construction time. A 403 permission status is rejected before the success flag is checked,
 * and only then is the data returned.
 */
package com.ss.android.dynamic.supertopic.topicvote.api

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.dynamic.supertopic.topicvote.model.SuperTopicMyVoteModelResp
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class MyVoteApi {

    private val apiConfig =
        ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient = NetworkClient.getDefault()

    /**
     * Never throws. Any failure, including network, parse or server errors, comes back as a
     * SuperTopicMyVoteModelResp carrying the exception.
     */
    fun fetchMyVotes(
        offset: Int?,
        count: Int?
    ): SuperTopicMyVoteModelResp {
        val url = UrlBuilder(
            "${apiConfig.host}/api/${apiConfig.apiVersion}/forum_board/my_vote"
        ).apply {
            // Offset always goes out, as 0 when null; count is left off the query when null.
            addParam("offset", (offset ?: 0).toString())
            count?.let { addParam("count", it.toString()) }
        }
        return try {
            val resStr =
                if (networkClient is com.ss.android.network.NetworkClient) {
                    networkClient.sendGet(url.build(), hashMapOf())
                } else {
                    networkClient.get(url.build())
                }
            val response =
                GsonProvider.gson.fromJson(resStr, ResponseType().type) as BaseResp<SuperTopicMyVoteModelResp>
            if (response.permissionStatus == 403) {
                throw ForbiddenException(response.permissionStatus)
            }
            if (!response.isSuccess()) {
                throw ServerRespException(response.errorCode, resp = JsonParser().parse(resStr))
            }
            // Null data on a successful envelope throws NullPointerException, which the catch also
            // turns into an error response.
            response.data!!
        } catch (e: Exception) {
            SuperTopicMyVoteModelResp(exception = e)
        }
    }

    /**
     * The TypeToken subclass keeps the generic type, so Gson can build BaseResp<SuperTopicMyVoteModelResp>
     * rather than raw maps.
     */
    class ResponseType : TypeToken<BaseResp<SuperTopicMyVoteModelResp>>() {}
}
