/*
 * Fetches article stats for the viewer's current item from the article/info endpoint and turns
 * every outcome into a nullable result. fetch() builds the URL from the activity's API config and
 * the item's ids, sends a GET, and parses the body with Gson as BaseResp<ArticleStats>. A 403 maps
 * to a stats object marked inaccessible, and any other failure maps to null.
 */
package com.ss.android.buzz.photoviewer

import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.ArticleStats
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

internal class ArticleInfoLoader(private val activity: BuzzMediaViewerActivity) {
    suspend fun fetch(): ArticleStats? {
        // With no current item there is nothing to ask about, so it returns null without sending a
        // request.
        val article = activity.buzzItem ?: return null
        return try {
            val urlBuilder =
                UrlBuilder("${activity.apiConfig.host}/api/${activity.apiConfig.apiVersion}/article/info")
            urlBuilder.addParam("group_id", article.groupId)
            urlBuilder.addParam("item_id", article.itemId)
            urlBuilder.addParam("aggr_type", article.aggrType)
            urlBuilder.addParam("context", 1)
            urlBuilder.addParam(
                "come_from",
                activity.eventParams.getString("article_come_from", "")
            )

            val resp = activity.networkClient.get(urlBuilder.build())
            val baseResp = GsonProvider.getDefaultGson()
                .fromJson<BaseResp<ArticleStats>>(
                    resp,
                    object : TypeToken<BaseResp<ArticleStats>>() {}.type
                )

            // The 403 check runs before isSuccess, so a forbidden status wins even when the
            // success flag is also set.
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            } else if (baseResp.isSuccess) {
                // A success response with null data throws here and is caught below, which turns
                // it into null.
                baseResp.data!!
            } else {
                throw ServerRespException(
                    baseResp.errorCode,
                    null,
                    JsonParser().parse(resp)
                )
            }
        } catch (e: Exception) {
            // Any Exception from building, sending or parsing the request ends here,
            // ServerRespException included; only ForbiddenException gives a non-null result.
            when (e) {
                is ForbiddenException -> {
                    ArticleStats().apply {
                        accessible = false
                    }
                }
                else -> null
            }
        }
    }
}
