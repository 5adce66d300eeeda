package com.ss.android.buzz

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

/**
 * A post's repost count, as the article info path answers it ("repost_count").
 */
class BuzzRepostInfo(@SerializedName("repost_count") val repostCount: Int = 0) {
    companion object {
        /**
         * Asks the article info path for the post (group, item, aggr type, come_from) on the given
         * context: the answer's data, or null when the request or its answer fails.
         */
        fun queryAsync(
            config: RequestContext?,
            client: NetworkClient,
            context: CoroutineContext,
            groupId: Long,
            itemId: Long,
            aggrType: Int,
            comeFrom: String
        ): Deferred<BuzzRepostInfo?> = GlobalScope.async(context) {
            try {
                val url = UrlBuilder("${BaseUrls.API_BASE_URL}/api/${BaseUrls.API_VERSION}/article/info")
                url.addParam("group_id", groupId)
                url.addParam("item_id", itemId)
                url.addParam("aggr_type", aggrType)
                url.addParam("come_from", comeFrom)
                val resp = client.get(url.build())
                GsonProvider.getGson().fromJson<BaseResp<BuzzRepostInfo>>(
                    resp, object : TypeToken<BaseResp<BuzzRepostInfo>>() {}.type
                ).data
            } catch (e: Exception) {
                null
            }
        }
    }
}
