/*
 * Calls the team endpoints under the configured host and API version. Every call parses the body
 * into BaseResp: permission status 403 becomes ForbiddenException, success returns data, and
 * anything else becomes ServerRespException. The two fetch methods catch every exception and
 * return a fallback response, so callers get a value instead of a throw. refreshTeams sends the
 * user's ordered teams in the background and reports success or failure as an event.
 * getFollowTeams turns the follow list into models with the home team first and focused.
 */
package com.ss.android.dynamic.cricket.myteam.show

import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.dynamic.cricket.event.PickFavouriteTeamResultEvent
import com.ss.android.dynamic.cricket.myteam.MyTeamModel
import com.ss.android.dynamic.cricket.myteam.show.model.MyTeamListResponse
import com.ss.android.dynamic.cricket.myteam.show.model.TeamDetailResponse
import com.ss.android.framework.statistic.event.EventReporter
import com.bytedance.common.utility.NetworkClient
import com.ss.android.buzz.account.AccountUtils
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

object MyTeamRepository {
    /**
     * Supplies host and apiVersion for every URL built here.
     */
    private val logger = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient = NetworkClient.getDefault()

    /**
     * A named subclass keeps the generic BaseResp type for Gson at runtime.
     */
    private class BaseRespTypeToken : TypeToken<BaseResp<Any?>>()

    fun fetchFollowList(): MyTeamListResponse {
        val url = UrlBuilder(logger.host + "/api/" + logger.apiVersion + "/team/follow_list")
        url.addParam("user_id", AccountUtils.getUserId())

        return try {
            val responseStr = networkClient.get(url.build())
            val baseResp: BaseResp<MyTeamListResponse> = GsonProvider.getGson().fromJson(responseStr, object : TypeToken<BaseResp<MyTeamListResponse>>() {}.type)
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            } else if (baseResp.isSuccess()) {
                // If a successful response has no data, this throws NullPointerException, which
                // the catch turns into an error response.
                baseResp.data!!
            } else {
                throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(responseStr))
            }
        } catch (e: Exception) {
            MyTeamListResponse(error = e)
        }
    }

    fun refreshTeams(teamList: ArrayList<MyTeamModel>?, showStage: String) {
        // A null or empty list sends no request and reports no event.
        if (teamList == null || teamList.size == 0) {
            return
        }

        // The scope is created per call and not kept, so callers cannot wait for or cancel the
        // request.
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            var result = "fail"
            var home_team_id: String = ""

            try {
                val urlBuilder = UrlBuilder(logger.host + "/api/" + logger.apiVersion + "/team/refresh")
                val json = JSONObject()

                // The first entry is the home team, the rest are sent as the other teams
                home_team_id = teamList[0].team.teamId ?: ""
                json.put("home_team", home_team_id)
                val array = JSONArray()
                // Example: [H, A, B] sends home_team H and teams [A, B], at array positions 0 and
                // 1.
                teamList.forEachIndexed { index, model ->
                    if (index != 0) {
                        array.put(index - 1, model.team.teamId)
                    }
                }
                json.put("teams", array)
                val response = com.ss.android.network.NetworkClient.getInstance().postMap(urlBuilder.toString(), json.toString(), null)
                val baseResp: BaseResp<Any?> = GsonProvider.getGson().fromJson(response, BaseRespTypeToken().type)
                if (baseResp.permissionStatus == 403) {
                    throw ForbiddenException(baseResp.permissionStatus)
                } else if (baseResp.isSuccess()) {
                    // A success with null data throws here, so result stays "fail".
                    baseResp.data!!
                    result = "success"
                } else {
                    throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(response))
                }
            } catch (e: Exception) {
            }
            // Runs after every path, including a caught failure. home_team_id stays empty if the
            // failure came before it was read.
            EventReporter.report(PickFavouriteTeamResultEvent(showStage, home_team_id ?: "", result))
        }
    }

    fun fetchTeamDetail(teamId: String): TeamDetailResponse {
        val url = UrlBuilder(logger.host + "/api/" + logger.apiVersion + "/team/detail")
        url.addParam("team_id", teamId)
        url.addParam("team_field", "basic")

        return try {
            val responseStr = networkClient.get(url.build())

            val baseResp: BaseResp<TeamDetailResponse?> = GsonProvider.getGson().fromJson(responseStr, object : TypeToken<BaseResp<TeamDetailResponse?>>() {}.type)
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            } else if (baseResp.isSuccess()) {
                baseResp.data!!
            } else {
                throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(responseStr))
            }
        } catch (e: Exception) {
            // On any failure the response has a null team, which callers treat the same as no
            // team.
            TeamDetailResponse(null)
        }
    }

    fun getFollowTeams(): ArrayList<MyTeamModel>? {
        val detailResponse = fetchFollowList()
        // A failed load gives null, so it is not taken for having no teams.
        if (detailResponse.error != null) {
            return null
        }
        val teams = arrayListOf<MyTeamModel>()
        // The home team comes first with focus true, and followed teams follow with focus false. A
        // response with neither gives an empty list rather than null.
        detailResponse.hometeam?.let {

            val model = MyTeamModel(it)
            model.focus = true
            teams.add(model)
        }

        detailResponse.followTeams?.forEach {
            teams.add(MyTeamModel(it).apply {
                focus = false
            })
        }

        return teams
    }
}
