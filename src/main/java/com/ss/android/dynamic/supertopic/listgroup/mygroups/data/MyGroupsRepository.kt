/*
 * Builds a GET request for the topic stream from the configured base URL and API version, sends it
 * through the default network client, and parses the body with Gson into a BaseResp envelope. A
 * 403 permission status, an unsuccessful envelope, a network failure, a parse error or a missing
 * data field all throw inside the try. The catch turns any such Exception into a
 * SuperTopicListDataResp that holds it, so callers get a result instead of a thrown Exception and
 * must check its exception field.
 */
package com.ss.android.dynamic.supertopic.listgroup.mygroups.data

import android.net.Uri
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.dynamic.supertopic.listgroup.list.model.SuperTopicListDataResp
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class MyGroupsRepository {
    val configHolder = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    val networkClient = NetworkClient.getDefault()

    fun fetchTopicStream(
        recommendCardMode: String?,
        offset: Long?,
        limit: Int?,
        sessionImprId: Long?,
        targetUserId: Long?
    ): SuperTopicListDataResp {
        val apiEndpoint = configHolder.baseUrl
        val apiVersion = configHolder.apiVersion
        val url = Uri
            .parse("$apiEndpoint/api/$apiVersion/topic/stream")
            .buildUpon()
        url.appendQueryParameter("category", "390")
        url.appendQueryParameter("recommend_card_mode", recommendCardMode)
        // Falls back to the current account when no target user is given
        url.appendQueryParameter(
            "target_user_id",
            (if (targetUserId != null && targetUserId != 0L) targetUserId else AccountUtils.getUserId()).toString()
        )
        url.appendQueryParameter("session_impr_id", sessionImprId.toString())
        // When limit is null, the size depends on the mode: "followed" gives 16, and any other
        // mode, including null, gives 20. An explicit limit of 5 is sent as 5 whatever the mode.
        url.appendQueryParameter(
            "limit",
            (limit ?: (if (recommendCardMode == "followed") 16 else 20)).toString()
        )
        // A null offset leaves the parameter out of the query entirely.
        if (offset != null) {
            url.appendQueryParameter("offset", offset.toString())
        }
        return try {
            val resp = networkClient.get(url.toString())
            val baseResp = GsonProvider.getGson().fromJson<BaseResp<SuperTopicListDataResp>>(
                resp,
                object : TypeToken<BaseResp<SuperTopicListDataResp>>() {}.type
            )
            // The 403 check runs before isSuccess, so a forbidden envelope always raises
            // ForbiddenException and never returns data.
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            } else if (baseResp.isSuccess()) {
                baseResp.data!!
            } else {
                // The raw body is parsed again into a JSON tree and attached to the exception
                // along with the envelope's error code.
                throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(resp))
            }
        } catch (e: Exception) {
            // This catches the exceptions thrown just above as well as network and parse failures,
            // and wraps each one in an otherwise empty response.
            SuperTopicListDataResp(exception = e)
        }
    }
}
