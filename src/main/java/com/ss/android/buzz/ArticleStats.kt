/*
 * Holds per-article counters and the current user's actions as parsed by Gson from the article
 * info endpoint, plus a local accessibility flag. The companion fetch builds the request URL, runs
 * the GET on the API dispatcher, unwraps the BaseResp envelope and turns every failure into a
 * result value. Awaiting the Deferred therefore yields the stats, a placeholder marked
 * inaccessible, or null.
 */
package com.ss.android.buzz

import com.bytedance.common.utility.NetworkClient
import com.google.gson.annotations.SerializedName
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlin.coroutines.CoroutineContext

class ArticleStats {

    @SerializedName("bury_count")
    var buryCount: Int = 0

    @SerializedName("comment_count")
    var commentCount: Int = 0

    @SerializedName("delete")
    var delete: Int = 0

    @SerializedName("digg_count")
    var diggCount: Int = 0

    @SerializedName("like_count")
    var likeCount: Int = 0

    @SerializedName("recommend_count")
    var recommendCount: Long = 0

    @SerializedName("repost_count")
    var repostCount: Int = 0

    @SerializedName("user_bury")
    var userBury: Int = 0

    @SerializedName("user_digg")
    var userDigg: Int = 0

    @SerializedName("user_like")
    var userLike: Int = 0

    @SerializedName("user_repin")
    var userRepin: Int = 0

    @SerializedName("view_count")
    var viewCount: Int = 0

    @SerializedName("action_control")
    val actionControl = ActionSwitch()

    /**
     * Carries no SerializedName; within this file only fetch sets it to false, and only for a 403
     * permission status.
     */
    var accessible = true

    companion object {
        fun fetch(
            requestCtx: RequestContext,
            networkClient: NetworkClient,
            contextJob: CoroutineContext,
            gid: Long,
            itemId: Long,
            aggrType: Int,
            comeFrom: String?
        ): Deferred<ArticleStats?> {
            // The caller's context is combined with the API dispatcher, so the request runs off
            // the calling thread while the caller's context elements, such as its job, stay in
            // effect.
            return GlobalScope.async(contextJob + ThreadPools.apiDispatcher) {
                try {
                    val urlBuilder =
                        UrlBuilder("${requestCtx.host}/api/${requestCtx.apiVersion}/article/info")
                    urlBuilder.addParam("group_id", gid)
                    urlBuilder.addParam("item_id", itemId)
                    urlBuilder.addParam("aggr_type", aggrType)
                    urlBuilder.addParam("context", 1)
                    urlBuilder.addParam("come_from", comeFrom)
                    val resultStr = networkClient.get(urlBuilder.build())
                    val resp = GsonProvider.getGson()
                        .fromJson<BaseResp<ArticleStats>>(resultStr, object : TypeToken<BaseResp<ArticleStats>>() {}.type)
                    // Permission is checked before success, so a 403 becomes the inaccessible
                    // placeholder below even if the envelope also reports success.
                    if (resp.permissionStatus == 403) {
                        throw ForbiddenException(resp.permissionStatus)
                    }
                    if (resp.isSuccess()) {
                        // A successful envelope without data counts as a failure and ends as null
                        // in the catch.
                        resp.data ?: throw NullPointerException()
                    } else {
                        throw ServerRespException(
                            resp.errorCode,
                            null, JsonParser().parse(resultStr), null
                        )
                    }
                } catch (ex: Exception) {
                    // Every exception lands here, including malformed JSON from fromJson and the
                    // ServerRespException thrown above; only ForbiddenException gives a non-null
                    // result.
                    ex.printStackTrace()
                    // A forbidden article still yields stats, flagged as not accessible
                    if (ex is ForbiddenException) {
                        ArticleStats().apply {
                            accessible = false
                        }
                    } else {
                        null
                    }
                }
            }
        }
    }
}
