/*
 * Loads pages of interact notifications for one message and merges them into one cached result,
 * which is turned into list rows on every call. Each call reads its cursor from the cache, fetches
 * the next page, and then either appends that page's notifications or records the failure. All
 * calls on one instance share and update this cache.
 */
package com.ss.android.buzz.notificationinteract.data

import android.net.Uri
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.notificationinteract.adapter.BaseInteractItem
import com.ss.android.buzz.notificationinteract.model.InteractNotification
import com.ss.android.buzz.notificationinteract.model.BuzzInteractUsersDataResp
import com.ss.android.network.NetworkClient
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class NotificationInfoLoader {
    val serverConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).config
    val networkClient = NetworkClient.getInstance()

    /**
     * Grows across calls and is not reset here. It holds every loaded notification plus the state
     * of the latest page.
     */
    var cachedResult: BuzzInteractUsersDataResp? = null

    fun loadNotifications(msgId: Long, msgType: Int): List<BaseInteractItem> {
        // A cursor of 0 marks the first page, and no max_cursor is sent. After a page whose
        // minBehotTime is 500, the next call sends max_cursor=500.
        val maxCursor = cachedResult?.nextCursor ?: 0L
        val urlBuilder = Uri.parse("${serverConfig.host}/api/${serverConfig.apiVersion}/notification/info").buildUpon()
        urlBuilder.appendQueryParameter("msg_type", msgType.toString())
        urlBuilder.appendQueryParameter("msg_id", msgId.toString())
        if (maxCursor > 0) {
            urlBuilder.appendQueryParameter("max_cursor", maxCursor.toString())
        }
        val result = try {
            val respString = networkClient.get(urlBuilder.toString())

            val resp = GsonProvider.getGson().fromJson<BaseResp<BuzzInteractUsersDataResp>>(respString,
                object : TypeToken<BaseResp<BuzzInteractUsersDataResp>>() {}.type)
            when {
                // A 403 permission status becomes ForbiddenException. A success with null data
                // also throws. The catch below turns all of these into an error result.
                resp.permissionStatus == 403 -> throw ForbiddenException(resp.permissionStatus)
                !resp.isSuccess() -> throw ServerRespException(resp.errorCode, resp = JsonParser().parse(respString))
                else -> resp.data!!
            }
        } catch (e: Exception) {
            // Keep the current cursor so a retry continues from the same page
            BuzzInteractUsersDataResp(exception = e, nextCursor = maxCursor)
        }

        // A page's next cursor is its oldest time; a failed one keeps the cursor it asked with.
        if (result.exception == null) {
            result.nextCursor = result.minBehotTime
        }
        if (cachedResult == null) {
            cachedResult = result
        } else {
            // For example, 20 cached and 10 new notifications give 30 in that order. hasMore, the
            // times, the cursor and the exception come from the new page only, so a failed page
            // keeps the earlier users and adds an error.
            cachedResult = BuzzInteractUsersDataResp(ArrayList<InteractNotification>().apply {
                cachedResult?.notifications?.let { addAll(it) }
                result.notifications?.let { addAll(it) }
            }, result.hasMore, result.maxBehotTime, result.minBehotTime, result.nextCursor, result.exception)
        }
        return cachedResult.buildItems()
    }
}
