/*
 * Fetches the topic stream page by page and keeps the merged result in lastResponse. Each
 * fetchPage call therefore continues from the previous offset and session impression id, and
 * returns rows for every topic loaded so far. A failed request becomes a response that carries the
 * exception and the previous paging values. loadingItems supplies the placeholder rows shown
 * before the first page.
 */
package com.ss.android.dynamic.supertopic.listgroup.list.repository

import android.net.Uri
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.BuzzTopic
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.BaseItem
import com.ss.android.dynamic.supertopic.listgroup.list.adapter.HeaderItem
import com.ss.android.dynamic.supertopic.listgroup.list.model.SuperTopicListDataResp
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class SuperTopicListRepository {

    val appConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config

    val networkClient: NetworkClient = NetworkClient.getDefault()

    var lastResponse: SuperTopicListDataResp? = null

    fun loadingItems(): List<BaseItem> {
        return mutableListOf<BaseItem>().apply {
            add(HeaderItem())
        }
    }

    fun fetchPage(category: String?, userID: Long?): List<BaseItem> {
        // With no lastResponse, as on the first call, both the offset and the session impression
        // id start at 0.
        val offset = lastResponse?.offset ?: 0L
        val sessionImprId = lastResponse?.sessionImprId ?: 0L
        val apiUri = Uri.parse(appConfig.host + "/api/${appConfig.apiVersion}/topic/stream")
            .buildUpon().apply {
                appendQueryParameter("category", "390")
                // The category argument goes out as recommend_card_mode; the category parameter
                // itself is fixed.
                appendQueryParameter("recommend_card_mode", category)
                val tUserID = if (userID == null || 0L == userID) AccountUtils.getUserId().toString() else userID.toString()
                appendQueryParameter("target_user_id", tUserID)
                appendQueryParameter("session_impr_id", (sessionImprId).toString())
                appendQueryParameter("limit", "20")
                // The offset is omitted while it is 0, which is the case on the first page.
                if (offset > 0) {
                    appendQueryParameter("offset", (offset).toString())
                }
            }.toString()
        var resp = try {
            val json = networkClient.get(apiUri)
            val baseResp: BaseResp<SuperTopicListDataResp> =
                GsonProvider.getGson().fromJson(json, SuperTopicListRespToken().type) as BaseResp<SuperTopicListDataResp>
            // A 403 permission status becomes a ForbiddenException before the success check, so
            // the catch block records it as the page's exception.
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            }
            if (!baseResp.isSuccess()) {
                throw ServerRespException(baseResp.errorCode, resp = JsonParser().parse(json))
            }
            baseResp.data!! as SuperTopicListDataResp
        } catch (ex: Exception) {
            // Keeping the previous offset and session impression id means the next fetch asks for
            // the same page again.
            SuperTopicListDataResp(offset = offset, sessionImprId = sessionImprId, imprId = lastResponse?.imprId, exception = ex, hasMore = lastResponse?.hasMore)
        }
        // append the new page to the topics loaded before
        if (lastResponse != null) {
            resp = SuperTopicListDataResp(
                datas = mutableListOf<BuzzTopic>().apply {
                    lastResponse!!.datas?.let { this.addAll(it) }
                    resp.datas?.let { this.addAll(it) }
                },
                offset = resp.offset,
                sessionImprId = resp.sessionImprId,
                imprId = resp.imprId,
                hasMore = resp.hasMore,
                exception = resp.exception
            )
        }
        lastResponse = resp
        // buildItems reassigns lastResponse.datas to its filtered copy, so topics without a link
        // also leave the stored list.
        return SuperTopicListItemFactory.buildItems(lastResponse)
    }

    class SuperTopicListRespToken : TypeToken<BaseResp<SuperTopicListDataResp>>()
}
