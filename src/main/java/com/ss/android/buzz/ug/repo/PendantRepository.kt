/*
 * Fetches the list of pendant banners from the community API. The URL comes from the base URL and
 * API version of the first registered ConfigHolder, read once when the object initialises, with
 * type fixed at 0. The JSON reply is parsed into a BaseResp, and its data is returned.
 */
package com.ss.android.buzz.ug.repo

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.ug.banner.UgBannerInfo
import com.ss.android.network.NetworkClient
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

object PendantRepository {
    val serviceProvider: RequestContext =
        ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()

    val networkClient: NetworkClient = NetworkClient.getInstance()

    suspend fun fetchPendants(): List<UgBannerInfo>? {
        // Every exception, whether from the network, from parsing, from a 403 status or from an
        // unsuccessful response, is caught below, so callers see either the data or null.
        return try {
            val builder = UrlBuilder(
                serviceProvider.baseUrl + "/api/" + serviceProvider.apiVersion + "/community/pendant/all"
            )
            builder.addParam("type", 0)
            val result = networkClient.get(builder.build())
            val resp: BaseResp<List<UgBannerInfo>> = GsonProvider.getGson()
                .fromJson(result, object : TypeToken<BaseResp<List<UgBannerInfo>>>() {}.type)
            // The 403 check runs before the success check, so a 403 status is treated as a failure
            // even when the response otherwise counts as successful.
            if (resp.permissionStatus == 403) {
                throw ForbiddenException(resp.permissionStatus)
            }

            if (resp.isSuccess()) {
                resp.data
            } else {
                throw ServerRespException(
                    resp.errorCode,
                    null,
                    JsonParser().parse(result)
                )
            }
        } catch (e: Exception) {
            return null
        }
    }
}
