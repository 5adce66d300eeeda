/*
 * Fetches a player's basic details from the configured API host and parses them with Gson into a
 * BaseResp<PlayerInfoResult>. It returns the data, or a PlayerInfoResult that carries the failure.
 * The host and API version come from config that is read once, when the object is first
 * initialized.
 */
package com.ss.android.dynamic.cricket.player

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.ss.android.dynamic.cricket.matchdetail.model.PlayerInfoResult
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

object PlayerDetailRepository {
    private val config = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val client = NetworkClient.getDefault()

    fun fetchPlayerDetail(playerId: String): PlayerInfoResult {
        val url = UrlBuilder("${config.host}/api/${config.apiVersion}/player/detail")
        url.addParam("player_id", playerId)
        url.addParam("player_field", "basic")
        return try {
            val results: String = client.get(url.toString())
            val result: BaseResp<PlayerInfoResult> =
                GsonProvider.getGson().fromJson(results, PlayerDetailType().type)
            if (result.permissionStatus == 403) {
                throw ForbiddenException(result.permissionStatus)
            }
            if (result.isSuccess()) {
                return result.data!!
            } else {
                throw ServerRespException(result.errorCode, null, JsonParser().parse(results))
            }
        } catch (e: Exception) {
            // Every failure is returned inside the result instead of propagating, including both
            // exceptions thrown above and a null data field.
            return PlayerInfoResult(null, e)
        }
    }
}
