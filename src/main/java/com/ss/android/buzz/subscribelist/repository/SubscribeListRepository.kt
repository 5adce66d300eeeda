/*
 * Fetches a user's follower or following list page by page and turns everything fetched so far
 * into list rows. loadList sends the request with the cursor from lastResult and turns any failure
 * into a model holding the exception. It then appends the new page to the users held before,
 * stores that as lastResult and hands it to buildItems, so each call builds on the previous one.
 */
package com.ss.android.buzz.subscribelist.repository

import android.net.Uri
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.subscribelist.model.BuzzSubscribeListDataModel
import com.ss.android.buzz.subscribelist.model.SubscribeUser
import com.ss.android.buzz.subscribelist.view.SubscribeEmptyState
import com.ss.android.buzz.subscribelist.view.SubscribeErrorState
import com.ss.android.buzz.subscribelist.view.SubscribeItem
import com.ss.android.buzz.subscribelist.view.SubscribeLoadingState
import com.ss.android.buzz.subscribelist.view.SubscribeRetryState
import com.ss.android.buzz.subscribelist.view.UserItem
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class SubscribeListRepository {
    private val apiConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient: NetworkClient = NetworkClient.getDefault()

    /**
     * 上次获取到的结果
     */
    var lastResult: BuzzSubscribeListDataModel? = null
    /**
     * Emits one row per user, then at most one state row, checked in this order: error, has_more
     * (SubscribeRetryState), loading when there are no users, or SubscribeEmptyState for a
     * follower list with count above 0. For example, 3 users with no error, has_more false,
     * isFollower true and count 5 give three UserItems and one SubscribeEmptyState.
     */
    private fun buildItems(model: BuzzSubscribeListDataModel?, isFollower: Boolean, count: Int): List<SubscribeItem> {
        val rs = ArrayList<SubscribeItem>()
        if (model == null) {
            rs.add(SubscribeLoadingState())
            return rs
        }
        model.data?.let { list ->
            list.forEach { user ->
                rs.add(UserItem(user))
            }
        }
        when {
            model.exception != null -> {
                rs.add(SubscribeErrorState(model.exception!!))
            }
            model.has_more == true -> {
                rs.add(SubscribeRetryState())
            }
            rs.isEmpty() -> {
                rs.add(SubscribeLoadingState())
            }
            count > 0 && isFollower -> {
                rs.add(SubscribeEmptyState())
            }
        }
        return rs
    }

    fun loadList(userId: Long, isFollower: Boolean, count: Int): List<SubscribeItem> {
        // With no lastResult the request starts at cursor 0; after that, the previous response's
        // cursor is sent.
        val cursor = lastResult?.cursor ?: 0L
        val path = if (isFollower) {
            "/user/profile/follower"
        } else {
            "/user/profile/following"
        }
        val builder = Uri.parse("${apiConfig.host}/api/${apiConfig.apiVersion}$path").buildUpon()
        builder.appendQueryParameter("user_id", userId.toString())
        builder.appendQueryParameter("cursor", cursor.toString())
        // The page size is fixed at 20; count only affects buildItems.
        builder.appendQueryParameter("count", "20")
        val postUrl = builder.toString()

        var res = try {
            val json = networkClient.sendGet(postUrl, null)
            val model: BaseResp<BuzzSubscribeListDataModel> =
                GsonProvider.getGson().fromJson(json, object :
                    TypeToken<BaseResp<BuzzSubscribeListDataModel>>() {}.type)
            // Like every other throw in this block, the 403 and unsuccessful-response exceptions
            // are caught below and end up in the result.
            if (model.permissionStatus == 403) {
                throw ForbiddenException(model.permissionStatus)
            }

            if (!model.isSuccess()) {
                throw ServerRespException(
                    model.errorCode,
                    resp = JsonParser().parse(json)
                )
            }

            model.data!!
        } catch (e: Exception) {
            // A failure keeps the previous cursor and has_more, so the next call asks for the same
            // page again, and it carries the exception for the error row.
            BuzzSubscribeListDataModel(cursor, lastResult?.has_more, exception = e)
        }
        // The new page is appended after the users held so far, so 20 plus 20 gives 40 UserItems.
        // Cursor, has_more and exception come from the new result.
        lastResult?.let { last ->
            val lastData = last.data
            val currentData = res.data
            val merged = ArrayList<SubscribeUser>().apply {
                lastData?.let { addAll(it) }
                currentData?.let { addAll(it) }
            }
            res = BuzzSubscribeListDataModel(res.cursor, res.has_more, merged, res.exception)
        }
        lastResult = res
        return buildItems(lastResult, isFollower, count)
    }
}
