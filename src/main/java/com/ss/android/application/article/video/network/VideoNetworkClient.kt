/*
 * Implements the video player's NetworkClient on top of the registered HttpClientApi. Each fetch
 * launches a new coroutine on ThreadPools.apiDispatcher, executes the request synchronously there
 * and parses the body as JSON. The outcome goes to the callback as one of three results: success,
 * parse failure or HTTP failure. Every fetch stores its request in the single call field, which
 * cancelAll later uses.
 */
package com.ss.android.application.article.video.network

import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi
import com.bytedance.i18n.cache.ServiceRegistry
import retrofit2.Call
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.ttvideo.wrapper.net.NetworkClient
import com.ss.android.ttvideo.wrapper.net.notifyHttpFail
import com.ss.android.ttvideo.wrapper.net.notifyParseFail
import com.ss.android.ttvideo.wrapper.net.notifySuccess
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject

/**
 * 接入 HttpClient 网络框架
 */
class VideoNetworkClient(): NetworkClient {

    /**
     * This field holds only the most recently started request. cancelAll therefore reaches only
     * that one, even when several fetches overlap.
     */
    private var call: Call<String>? = null

    override fun fetch(url: String?, listener: NetworkClient.ResponseCallback?) {
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            try {
                val client = ServiceRegistry.getFirst(HttpClientApi::class.java)
                call = client.fetchResponse(url!!, null)
                // A null call or a null body becomes an exception, which the outer catch reports
                // as an HTTP failure. A null url also ends up there, because url!! throws.
                val resp = call?.execute()?.body() ?: throw Exception("TTNet is not available")
                try {
                    val result = JSONObject(resp)
                    listener?.notifySuccess(result)
                } catch (e: JSONException) {
                    listener?.notifyParseFail(e)
                }

            } catch (e: Exception) {
                listener?.notifyHttpFail(e)
            }

        }
    }

    override fun fetchWithParams(url: String?, headers: Map<String, String>?, listener: NetworkClient.ResponseCallback?) {
        CoroutineScope(ThreadPools.apiDispatcher).launch {
            try {
                val client = ServiceRegistry.getFirst(HttpClientApi::class.java)
                call = client.fetchResponse(url!!, headers)
                val resp = call?.execute()?.body() ?: throw Exception("TTNet is not available")
                try {
                    val result = JSONObject(resp)
                    listener?.notifySuccess(result)
                } catch (e: JSONException) {
                    listener?.notifyParseFail(e)
                }

            } catch (e: Exception) {
                listener?.notifyHttpFail(e)
            }

        }
    }

    override fun cancelAll() {
        // Checking isCanceled first means repeated calls do not cancel the same request again.
        call?.apply {
            if (!isCanceled()) {
                cancel()
            }
        }
    }
}
