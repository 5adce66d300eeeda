/*
 * Fetches live and upcoming match lists from the configured API host with a blocking GET, then
 * parses the JSON with Gson into a BaseResp wrapper and returns its data. Both methods make the
 * same checks: a permission status of 403 raises ForbiddenException, and an unsuccessful response
 * raises ServerRespException. Every exception, including these two and a null body or null data,
 * is caught and returned as a MatchListResponse carrying the error. Callers therefore never see a
 * throw and must check the returned object for an error.
 */
package com.ss.android.dynamic.cricket.main.viewmodel

import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.dynamic.cricket.main.MatchListResponse
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

object MatchRepository {
    private val apiConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient = NetworkClient.getDefault()

    /**
     * Subclassing TypeToken keeps the full generic type BaseResp<MatchListResponse> available at
     * runtime, so Gson can parse the nested data.
     */
    private class LiveMatchTypeToken : TypeToken<BaseResp<MatchListResponse>>()

    private class FutureMatchTypeToken : TypeToken<BaseResp<MatchListResponse>>()

    fun fetchLiveMatches(match_id: String?, come_from: String?): MatchListResponse {
        val url = UrlBuilder("${apiConfig.host}/api/${apiConfig.apiVersion}/match/live_card")
        url.addParam("live_info", 1)
        // Null arguments are left out of the query entirely rather than sent empty.
        if (match_id != null) {
            url.addParam("match_id", match_id)
        }
        if (come_from != null) {
            url.addParam("come_from", come_from)
        }

        return try {
            // The !! turns a null body into an exception, which the catch below converts into an
            // error response.
            val json = networkClient.get(url.build())!!
            val resp = GsonProvider.getGson().fromJson<BaseResp<MatchListResponse>>(
                json,
                LiveMatchTypeToken().type
            )
            // This check runs before isSuccess, so a 403 is reported as ForbiddenException even if
            // the response is also marked unsuccessful.
            if (resp.permissionStatus == 403) {
                throw ForbiddenException(resp.permissionStatus)
            }

            if (!resp.isSuccess()) {
                throw ServerRespException(resp.errorCode, null, JsonParser().parse(json))
            }
            resp.data!!
        } catch (e: Exception) {
            MatchListResponse(pError = e)
        }
    }

    fun fetchFutureMatches(): MatchListResponse {
        val url = UrlBuilder("${apiConfig.host}/api/${apiConfig.apiVersion}/match/future")
        url.addParam("live_info", 1)

        return try {
            val json = networkClient.get(url.build())
            val resp = GsonProvider.getGson().fromJson<BaseResp<MatchListResponse>>(
                json,
                FutureMatchTypeToken().type
            )
                .apply {
                    // Copies the wrapper's server time onto the data, so callers of the future
                    // list have the server clock alongside the matches.
                    data?.timestamp = this.serverTime
                }
            if (resp.permissionStatus == 403) {
                throw ForbiddenException(resp.permissionStatus)
            }

            if (!resp.isSuccess()) {
                throw ServerRespException(resp.errorCode, null, JsonParser().parse(json))
            }
            resp.data!!
        } catch (e: Exception) {
            MatchListResponse(pError = e)
        }
    }
}
