/*
 * Downloads the category list, tags each entry with the system language, saves the list to
 * preferences and returns it. A request event is reported first and a result event afterwards.
 * Every failure is caught and reported as failed, and the function then returns an empty list.
 * Failures include a 403 status, a non-success response and missing data. Callers therefore cannot
 * tell a failure from an empty result.
 */
package com.ss.android.buzz.home.category.channel.repository

import android.net.Uri
import com.google.gson.JsonParser
import com.ss.android.buzz.category.model.CategoryResponse
import com.ss.android.buzz.category.model.getCategoryNames
import com.ss.android.buzz.category.model.ChannelConfig
import com.ss.android.buzz.home.category.channel.event.CategoryRequestResultEvent
import com.ss.android.buzz.home.category.channel.event.RdArticleCategoryRequest
import com.ss.android.buzz.home.category.channel.prefs.CategoryChannelSpModel
import com.ss.android.framework.statistic.event.EventReporter
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.AppLocaleManager
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

suspend fun fetchCategories(): List<ChannelConfig> {
    try {
        EventReporter.report(RdArticleCategoryRequest())
        val start = System.currentTimeMillis()
        val url =
            Uri.parse(CategoryRepository.config.host + "/api/" + CategoryRepository.config.apiVersion + "/service/article_category")
                .buildUpon()
                .toString()
        val json = CategoryRepository.networkClient.get(url)
        val baseResp = GsonProvider.getGson().fromJson<BaseResp<CategoryResponse>>(json, CategoryListTypeToken().type)
        if (baseResp.permissionStatus == 403) {
            // Thrown here and caught below, so a 403 ends as a failed result event and an empty
            // list.
            throw ForbiddenException(baseResp.permissionStatus)
        }

        if (baseResp.isSuccess()) {

            val categoryResponse = baseResp.data
            // A null data field throws here and takes the same failed path.
            val channelList = categoryResponse!!.categoryInfo.categoryList

            if (channelList != null) {
                for (channelConfig in channelList) {
                    channelConfig.language = AppLocaleManager.getSystemLocale().language
                }
                // Only a non-null list is saved. A success with no list still reports success and
                // returns empty.
                CategoryChannelSpModel.categoryListPref.setValue(channelList)
            }
            val duration = System.currentTimeMillis() - start
            EventReporter.report(
                CategoryRequestResultEvent(
                    duration = duration,
                    result = "success",
                    categoryList = getCategoryNames(categoryResponse.categoryInfo).orEmpty(),
                    extra = json
                )
            )
            return channelList.orEmpty()
        } else {
            throw ServerRespException(baseResp.errorCode, null, JsonParser().parse(json))
        }
    } catch (e: Exception) {
        EventReporter.report(
            CategoryRequestResultEvent(
                result = "failed",
                error = e.toString()
            )
        )
    }
    return emptyList()
}
