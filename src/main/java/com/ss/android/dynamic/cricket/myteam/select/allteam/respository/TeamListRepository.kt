/*
 * Fetches one page of teams for a series level, appends it to the pages held in lastResult, and
 * returns every team so far as list rows through TeamListMapper. lastResult is the state carried
 * between calls: its cursor picks the next page, and clearing it restarts from cursor 0. Any
 * failure becomes a result holding the exception and the old cursor, so a later call asks for the
 * same page again.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.respository

import android.net.Uri
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.cricket.cricketmatch.cricketmatchcard.model.BuzzTeamModel
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.MyTeamItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.adapter.LoadMoreItem
import com.ss.android.dynamic.cricket.myteam.select.allteam.viewmodel.AllTeamViewModel
import com.ss.android.dynamic.cricket.myteam.select.allteam.model.CricketMyTeamDataModel
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class TeamListRepository {
    private val apiConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    private val networkClient = NetworkClient.getDefault()

    /**
     * Holds all teams gathered so far plus the latest cursor, hasMore and exception; null means
     * nothing is loaded yet.
     */
    var lastResult: CricketMyTeamDataModel? = null

    fun fetchTeamList(seriesLevel: String?, viewModel: AllTeamViewModel?): List<MyTeamItem> {
        var pageResult: CricketMyTeamDataModel
        // This is the previous page's cursor, or 0 when starting over. It is sent with the request
        // and carried into the result built on failure.
        val cursor = lastResult?.cursor ?: 0L;
        val baseUri = Uri.parse("${apiConfig.host}/api/${apiConfig.apiVersion}/team/list").buildUpon()
        baseUri.appendQueryParameter("match_series_level", seriesLevel)
        baseUri.appendQueryParameter("cursor", cursor.toString())
        val uri = baseUri.toString()
        try {
            val string = networkClient.get(uri)
            val baseResp = GsonProvider.getGson().fromJson<BaseResp<CricketMyTeamDataModel>>(string, object : TypeToken<BaseResp<CricketMyTeamDataModel>>() {}.type)
            // A 403 permission status is checked before the success flag, so it surfaces as
            // ForbiddenException rather than ServerRespException.
            if (baseResp.permissionStatus == 403) {
                throw ForbiddenException(baseResp.permissionStatus)
            }
            if (!baseResp.isSuccess()) {
                throw ServerRespException(baseResp.errorCode, resp = JsonParser().parse(string))
            }

            // A successful response with no data throws here and is caught below like any other
            // failure.
            pageResult = baseResp.data!!
        } catch (e: Exception) {
            pageResult = CricketMyTeamDataModel(cursor = cursor, hasMore = lastResult?.hasMore, data = null, exception = e)
        }

        // Earlier teams come first, then this page's teams. On failure the page has no data, so
        // the old teams stay and the exception is kept. For example, 20 loaded teams plus a
        // timeout give 20 TeamItems and an ErrorItem.
        if (lastResult != null) {
            val list: MutableList<BuzzTeamModel> = mutableListOf()
            lastResult?.data?.apply { list.addAll(this) }
            pageResult.data?.apply { list.addAll(this) }
            pageResult = CricketMyTeamDataModel(cursor = pageResult.cursor, hasMore = pageResult.hasMore, data = list, exception = pageResult.exception)
        }

        lastResult = pageResult
        return TeamListMapper.buildListItems(lastResult, viewModel)
    }

    /**
     * Returns a single LoadMoreItem, usable as the list while a fetch is running.
     */
    fun loadingItems(): List<MyTeamItem> {
        val result = mutableListOf<MyTeamItem>()
        result.add(LoadMoreItem())
        return result
    }
}
