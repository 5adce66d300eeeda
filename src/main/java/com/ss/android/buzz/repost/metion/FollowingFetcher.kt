/*
 * Fetches one page of the signed-in user's following list from the server, to be run on a worker
 * thread. The JSON reply is parsed into a MentionFollowingPage. Each successful call records the
 * page's cursor in cursor. A call with cursor 0 starts a cached first page, and a page fetched
 * right from that cache's cursor is appended to it. The result is null when there is no network
 * and when any exception occurs, including a forbidden status and a server error.
 */
package com.ss.android.buzz.repost.metion

import android.content.Context
import androidx.annotation.WorkerThread
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.article.ugc.trace.TraceIdManager
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.repost.metion.model.BuzzFollowingUser
import com.ss.android.buzz.repost.metion.model.MentionFollowingPage
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException

class FollowingFetcher {
    /**
     * Read once when the fetcher is constructed; only host and apiVersion are used, to build the
     * request URL.
     */
    private val appHost = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()
    private val networkClient = NetworkClient.getDefault()
    val pageSize = 15
    /**
     * Starts at 0 and is overwritten with the returned page's cursor after every successful fetch.
     */
    var cursor: Long = 0L
    /**
     * Accumulated from the cursor-0 page; it grows only when the next request starts exactly at
     * its cursor.
     */
    private var firstPage: MentionFollowingPage? = null

    @Suppress("BlockingMethodInNonBlockingContext")
    @WorkerThread
    fun fetchFollowing(context: Context, newCursor: Long, count: Int): MentionFollowingPage? {
        // No request is made without a network, and the result is null just as it is for a
        // failure.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return null
        }

        val url = UrlBuilder("${appHost.host}/api/${appHost.apiVersion}/user/profile/following").run {
            addParam("user_id", AccountServiceHolder.accountService.userId)
            addParam("cursor", newCursor)
            // trace_id is added only when a current trace id exists.
            TraceIdManager.currentTraceId()?.let { addParam("trace_id", it) }
            addParam("count", count)
            build()
        }

        // Every exception thrown below, including the two thrown on purpose, is caught and turned
        // into null, so callers cannot tell the cases apart.
        return try {
            val json = networkClient.get(url)
            val followingResp: BaseResp<MentionFollowingPage> =
                    GsonProvider.getGson().fromJson(json, object: TypeToken<BaseResp<MentionFollowingPage>>() {}.type)
            when {
                // The 403 check comes before isSuccess, so a forbidden status fails even if the
                // response would otherwise count as successful.
                followingResp.permissionStatus == 403 -> throw ForbiddenException(followingResp.permissionStatus)
                followingResp.isSuccess() -> { // Success
                    val currentPage = followingResp.data!!
                    cursor = currentPage.cursor

                    // A request from cursor 0 discards any earlier cache and starts it again.
                    if (newCursor == 0L) {
                        // Cache top page list
                        firstPage = currentPage
                    } else {
                        // For example, page 0 returns cursor 15 with 15 users; a request with
                        // newCursor 15 then returns cursor 30, and the cache becomes cursor 30
                        // with 30 users and the new page's hasMore. A request from any other
                        // cursor leaves the cache alone.
                        if (firstPage != null &&  newCursor == firstPage?.cursor) {
                            firstPage = MentionFollowingPage(
                                    currentPage.cursor,
                                    currentPage.hasMore,
                                    mutableListOf<BuzzFollowingUser>().apply {
                                        firstPage?.followingList?.let { this?.addAll(it) }
                                        currentPage.followingList?.let { this.addAll(it)}
                                    }
                            )
                        }
                    }
                    // The caller gets only this page, not the merged cache.
                    currentPage
                }
                else -> {
                    // The raw reply is parsed as a JSON tree and attached to the exception along
                    // with the error code.
                    val errorBody = JsonParser().parse(json)
                    throw ServerRespException(followingResp.errorCode, resp = errorBody)
                }
            }
        } catch (e :Exception) {
            null
        }
    }
}
