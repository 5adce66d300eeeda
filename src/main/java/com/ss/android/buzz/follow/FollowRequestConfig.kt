/*
 * Wraps two follow-request endpoints whose URLs are built from the host and API version of a
 * shared config. fetchRequestList performs a GET for up to 100 pending requests and decodes the
 * wrapped response with Gson. sendRequestAck posts an accept or reject choice for one user. Each
 * call checks connectivity first and turns every failure into a plain null or false, so callers
 * never see exceptions.
 */
package com.ss.android.buzz.follow

import android.content.Context
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.buzz.follow.model2.FollowListResponse
import com.ss.android.buzz.follow.model2.FollowUser
import com.ss.android.network.NetworkClient as PostNetworkClient
import com.ss.android.network.utils.NetworkUtils
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.RequestContext
import com.ss.android.utils.app.UrlBuilder
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import org.json.JSONObject

/**
 * 网络请求层，封装后端 API
 */
object FollowRequestConfig {
    @JvmField
    val networkClient: NetworkClient = NetworkClient.getDefault()

    /**
     * Looked up once when the object is first accessed, and host and apiVersion are read from it
     * on each call.
     */
    @JvmField
    val apiConfig: RequestContext = ServiceRegistry.getFirst(ConfigHolder::class.java).getConfig()

    fun fetchRequestList(mContext: Context): FollowListResponse? {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return null
        }
        val urlBuilder =
            UrlBuilder("${apiConfig.host}/api/${apiConfig.apiVersion}/community/permission/request_list").apply {
                addParam("size", 100)
            }
        try {
            val body = networkClient.get(urlBuilder.build())
            val result: BaseResp<FollowListResponse> = GsonProvider.getGson()
                .fromJson(body, object : TypeToken<BaseResp<FollowListResponse?>?>() {}.type)
            // A 403 permission status is checked before isSuccess, so it raises ForbiddenException
            // ahead of the success test.
            if (result.permissionStatus == 403) {
                throw ForbiddenException(result.permissionStatus)
            }
            if (result.isSuccess()) {
                // A success response with no data throws, and the catch below turns that into null
                // like any other error.
                return result.data ?: throw NullPointerException()
            } else {
                throw ServerRespException(result.errorCode, null, JsonParser().parse(body), null)
            }
        } catch (e: Exception) {
            // Forbidden, server-error, parse and I/O failures all end here and yield null.
            e.printStackTrace()
            return null
        }
    }

    fun sendRequestAck(mContext: Context, user: FollowUser, agree: Boolean): Boolean {
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            return false
        }
        val urlBuilder =
            UrlBuilder("${apiConfig.host}/api/${apiConfig.apiVersion}/community/permission/request_ack")
        val jsonObject = JSONObject().apply {
            put("from_id", user.uid)
            put("service_type", user.serviceType)
            // option is 1 to accept the request and 0 to reject it.
            put("option", if (agree) 1 else 0)
        }
        try {
            // networkClient is cast to the posting client type, and a failed cast lands in the
            // catch and yields false.
            val result =
                (networkClient as PostNetworkClient).postMap(urlBuilder.build(), jsonObject.toString(), null)
            val resultObj = JSONObject(result)
            // Only an exact message of success counts, and a missing message key throws and also
            // yields false.
            return resultObj.getString("message") == "success"
        } catch (e: Exception) {
            return false
        }
    }
}
