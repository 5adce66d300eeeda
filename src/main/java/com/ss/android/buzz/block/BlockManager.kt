/*
 * Implements BlockRepository by calling server endpoints built from the shared config's host and
 * API version. Each suspend method runs its request inside GlobalScope.async on
 * ThreadPools.apiDispatcher and awaits the result. Each one first checks network availability and
 * returns false or null when offline, then builds a URL with UrlBuilder, sends a GET or a JSON
 * POST, and parses the body with Gson through the type tokens. Request and parse failures are
 * caught inside the coroutine, so callers get false, null or an error item rather than an
 * exception. The list and update calls record their endpoint URLs in a synchronized set, so
 * isValidKeyword returns true for a URL only after one of those calls has run.
 */
package com.ss.android.buzz.block

import android.content.Context
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.ss.android.buzz.block.model.BlockItem
import com.ss.android.buzz.block.model.BlockListResponse
import com.ss.android.buzz.block.model.BlockResponse
import com.ss.android.network.NetworkClient as PostNetworkClient
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONArray
import org.json.JSONObject
import java.util.Collections

class BlockManager : BlockRepository {

    /**
     * Read once at construction; its host and apiVersion prefix every endpoint URL below.
     */
    private val config = ServiceRegistry.getFirst(ConfigHolder::class.java)
            .config

    /**
     * GETs use this client directly, but POSTs go through it only when it is also the
     * PostNetworkClient type.
     */
    private val networkClient = NetworkClient.getDefault()

    /**
     * Synchronized because requests on the dispatcher may add URLs concurrently; it holds bare
     * endpoint URLs without query parameters, added before the request is sent, so failed calls
     * are recorded too.
     */
    private val requestedUrls: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    override fun isValidKeyword(url: String): Boolean {
        return requestedUrls.contains(url)
    }

    override suspend fun isBlocked(context: Context, uid: Long): Boolean {
        return GlobalScope.async(ThreadPools.apiDispatcher) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return@async false
            }

            val url = "${config.host}/api/${config.apiVersion}/action/push"
            val builder = UrlBuilder(url)
            val data = JSONObject().apply {
                // Timestamp in whole seconds, for example 12_345 ms becomes 12.
                put("time", System.currentTimeMillis() / 1000)
                put("action_type", "remove_follower")
                put("target_type", "source_info")
                put("id", uid)
                put("aggr_type", 0)
            }
            val postData = JSONObject().apply {
                // The single action is wrapped in an actions array, giving a body shaped like
                // {"actions":[{...}]}.
                put("actions", JSONArray().apply { put(data) })
            }

            var isSuccess = false
            try {
                // Only clients that support POST can send the request; others yield an empty response
                val response = (networkClient as? PostNetworkClient)
                        ?.postMap(builder.build(), postData.toString(), null) ?: ""
                // An empty response makes JSONObject throw, and the catch turns that into false;
                // only a message exactly equal to success gives true.
                isSuccess = JSONObject(response).get("message") == "success"
            } catch (e: Exception) {
                // Ignore
            }
            isSuccess
        }.await()
    }

    override suspend fun blockUser(context: Context, lastId: Long, count: Int): Any? {
        return GlobalScope.async(ThreadPools.apiDispatcher) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return@async null
            }

            val url = "${config.host}/api/${config.apiVersion}/block/get_list"
            requestedUrls.add(url)

            val builder = UrlBuilder(url)
            // Paging values go into the query string, so they never reach requestedUrls.
            builder.addParam("last_id", lastId)
            builder.addParam("count", count)

            try {
                val body = networkClient.get(builder.build())
                val data = GsonProvider.getGson().fromJson<BaseResp<BlockListResponse>>(body, BlockListTypeToken().type)

                when {
                    // 403 is checked before isSuccess, so a permission failure surfaces as
                    // ForbiddenException rather than a generic server error.
                    data.permissionStatus == 403 -> throw ForbiddenException(data.permissionStatus)
                    !data.isSuccess() -> throw ServerRespException(data.errorCode, null, JsonParser().parse(body), null)
                    else -> data.data!!
                }
            } catch (e: Exception) {
                // Every exception, including the two thrown above and a null data hit by !!,
                // becomes an ErrorItem value, so the Any? result is null offline, a
                // BlockListResponse on success, or an ErrorItem.
                BlockItem.ErrorItem(e)
            }
        }.await()
    }

    override suspend fun updateBlock(context: Context, uid: Long, isToBlock: Boolean): BlockResponse? {
        return GlobalScope.async(ThreadPools.apiDispatcher) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return@async null
            }

            // True posts to block/block and false to block/cancel; both take the same user_id
            // body.
            val url = if (isToBlock) "${config.host}/api/${config.apiVersion}/block/block" else "${config.host}/api/${config.apiVersion}/block/cancel"
            requestedUrls.add(url)
            val builder = UrlBuilder(url)
            val data = JSONObject().apply {
                put("user_id", uid)
            }

            var result: BlockResponse? = null
            try {
                val body = (networkClient as? PostNetworkClient)
                        ?.postMap(builder.build(), data.toString(), null) ?: ""
                // This parsed envelope shadows the JSON body named data above, which has already
                // been serialized into the POST.
                val data = GsonProvider.getGson().fromJson<BaseResp<BlockResponse>>(body, BlockResultTypeToken().type)

                when {
                    data.permissionStatus == 403 -> throw ForbiddenException(data.permissionStatus)
                    !data.isSuccess() -> throw ServerRespException(data.errorCode, null, JsonParser().parse(body), null)
                    else -> result = data.data!!
                }
            } catch (e: Exception) {
                // ignore
            }
            // Stays null offline and in every failure case, including a missing POST client, a
            // parse error, a 403 or a server error.
            result
        }.await()
    }

    /** Posts the user id to the remove-follower path; false without a network or on any failure. */
    override suspend fun removeFollower(context: Context, uid: Long): Boolean {
        val response = GlobalScope.async(ThreadPools.apiDispatcher) {
            if (!NetworkUtils.isNetworkAvailable(context)) {
                return@async null
            }
            val url = UrlBuilder("${config.host}/api/${config.apiVersion}/community/remove_follower")
            try {
                val body = (networkClient as? PostNetworkClient)
                        ?.postMap(url.build(), JSONObject().put("user_id", uid).toString(), null) ?: ""
                // Only the data payload is kept, so its isSuccess flag, not the envelope's,
                // decides the result.
                GsonProvider.getGson().fromJson<BaseResp<BlockResponse>>(body, BlockResultTypeToken().type)?.data
            } catch (e: Exception) {
                null
            }
        }.await()
        // A null from being offline, a failure or a missing payload is not equal to true, so it
        // yields false.
        return response?.isSuccess == true
    }
}
