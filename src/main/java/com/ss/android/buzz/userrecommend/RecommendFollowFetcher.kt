/*
 * Fetches recommended-follow users with a blocking GET. The URL is built from the configured host
 * and API version, plus the caller's parameters. The response is parsed into BaseResp, and its
 * payload is returned on success. Every failure inside the try, including the exceptions it throws
 * itself, comes back as null.
 */
package com.ss.android.buzz.userrecommend

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.business.home.service.RecommendFollowParser
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.ss.android.bean.nativeprofile.RecommendFollowModel
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class RecommendFollowFetcher : RecommendFollowParser {
    override fun parseRecommendFollow(paramsMap: Map<String, Any>): RecommendFollowModel? {
        // Config and client lookups sit outside the try, so failures here reach the caller instead
        // of becoming null.
        val dependence = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
        val networkClient = NetworkClient.getDefault()
        return try {
            val urlBuilder = UrlBuilder(dependence.host + "/api/" + dependence.apiVersion + "/follow_recommends")
            // Only Int, String and Long values become query parameters; values of any other type
            // are dropped silently.
            paramsMap.forEach { (key, value) ->
                when (value) {
                    is Int -> urlBuilder.addParam(key, value)
                    is String -> urlBuilder.addParam(key, value)
                    is Long -> urlBuilder.addParam(key, value)
                }
            }

            val json = networkClient.get(urlBuilder.toString())
            val baseResp = GsonProvider.getGson().fromJson<BaseResp<RecommendFollowModel>>(json, BaseRespTypeToken().type)
            when {
                // 403 is checked before success, so a forbidden status wins even if the success
                // flag is also set.
                baseResp.permissionStatus == 403 -> {
                    throw ForbiddenException(baseResp.permissionStatus)
                }
                baseResp.isSuccess() -> {
                    // Success with null data throws here, and the catch below turns that into
                    // null.
                    baseResp.data!!
                }
                else -> {
                    // Raw JSON is attached for diagnostics, but the catch below swallows this
                    // exception too.
                    throw ServerRespException(baseResp.errorCode, null,
                            JsonParser().parse(json), null)
                }
            }
        } catch (e: Exception) {
            null
        }
    }
}
