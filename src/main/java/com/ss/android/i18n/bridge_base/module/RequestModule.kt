/*
 * Serves app.request, a private bridge call that lets the page make a GET or POST request through
 * the registered NetClient and get the parsed JSON back. The method checks the verb on the calling
 * thread and then runs the request in a coroutine on the API dispatcher. It switches to the main
 * dispatcher to build and send the callback, and afterwards hands the raw response to the open
 * handleResponse hook. Thrown failures are reported as error results whose JSON holds a message
 * field.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import android.app.Activity
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.NetClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.network.api.AbsApiThread
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.network.utils.NetworkUtils2
import com.ss.android.utils.kit.string.StringUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONException
import org.json.JSONObject

open class RequestModule {

    @BridgeMethod(value = "app.request", privilege = "private", sync = "ASYNC")
    fun requestBridge(@BridgeContextParam bridgeContext: BridgeContext ,
                          @BridgeParam(value = "url") urlParam: String?,
                          @BridgeParam(value = "queryData") queryDataParam: String?,
                          @BridgeParam(value = "key") keyParam: String?,
                          @BridgeParam(value = "method") methodParam: String?,
                          @BridgeParam(value = "callback") callbackParam: String?)
    {
        val url = urlParam ?: ""
        val queryData = queryDataParam ?: ""
        val key = keyParam ?: ""
        val method = methodParam ?: ""
        val callback = callbackParam ?: ""
        // An empty or missing method means GET: "get" and "" give isGet, "post" gives isPost, and
        // "PUT" reaches the error reply below.
        val isGet = StringUtils.isEmpty(method) || method.equals("GET", ignoreCase = true)
        val isPost = !isGet && method.equals("POST", ignoreCase = true)
        if (!isGet && !isPost) {
            val json = JSONObject()
            json.put("message", "not GET and POST")
            bridgeContext.callback(BridgeResult.createErrorResult("failed", json))
            return
        }
        // A fresh scope on ThreadPools.apiDispatcher keeps the network call off the calling
        // thread; nothing in this class cancels it.
        val coroutineScope = CoroutineScope(ThreadPools.apiDispatcher)
        coroutineScope.launch {
            var response : String? = null
            try {
                if (isGet) {
                    val kvList = HashMap<String, Any>()
                    try {
                        // For GET, queryData must be a JSON object string; each top-level key goes
                        // into the map passed to executeGet, e.g. {"a":1,"b":"x"} gives a="1" and
                        // b="x".
                        if (queryData.isNotEmpty()) {
                            val jsonObj = JSONObject(queryData)
                            val keys = jsonObj.keys()
                            while (keys.hasNext()) {
                                val keyValue = keys.next()
                                // optString turns every value into a string, so nested objects and
                                // arrays go in as their JSON text.
                                kvList[keyValue] = jsonObj.optString(keyValue)
                            }
                        }
                    } catch (exception: JSONException) {
                        val json = JSONObject()
                        json.put("message", exception.message)
                        bridgeContext.callback(BridgeResult.createErrorResult("failed", json))
                        // Malformed queryData ends the coroutine here, so no request is made.
                        return@launch
                    }
                    response = ServiceRegistry.getFirst(NetClient::class.java)
                        .executeGet(url, kvList, emptyMap())
                } else {
                    // For POST, queryData goes to executePostForDebug as the raw string, without
                    // the parsing the GET branch does.
                    response = ServiceRegistry.getFirst(NetClient::class.java).executePostForDebug(url, queryData, emptyMap())
                }
                // A response that is not a JSON object makes the constructor throw, and the
                // exception message is sent as the error.
                withContext(ThreadPools.fastMainDispatcher){
                    try {
                        val resultjson = JSONObject(response)
                        if (AbsApiThread.isApiSuccess(resultjson)) { //判断是否返回成功
                            // On API success the caller's key and queryData are added to the
                            // response before sending; on failure the response goes back unchanged
                            // as the error payload.
                            resultjson.put("key", key)
                            resultjson.put("queryData", queryData)

                            bridgeContext.callback(BridgeResult.createSuccessResult(resultjson, "success"))
                        } else {
                            bridgeContext.callback(BridgeResult.createErrorResult("failed", resultjson))
                        }
                    } catch (exception: Exception) {
                        val json = JSONObject()
                        json.put("message", exception.message)
                        bridgeContext.callback(BridgeResult.createErrorResult("failed", json))
                    }
                }
                // Runs after the callback, back on the API dispatcher, with a possibly null
                // activity and the raw response string.
                handleResponse(bridgeContext.activity, response)
            } catch (exception: Exception) {
                // Exceptions from the request are classified against the activity by
                // NetworkUtils2, and the mapped value is sent as message.
                val errorCode = NetworkUtils2.getErrorMessageRes(NetworkUtils2.classifyError(bridgeContext.activity, exception))
                val json = JSONObject()
                json.put("message", errorCode)
                bridgeContext.callback(BridgeResult.createErrorResult("failed", json))
            }
        }
    }

    // Hook for subclasses to handle the raw response after the callback was sent
    open fun handleResponse(context: Activity?, response: String?) {}

}
