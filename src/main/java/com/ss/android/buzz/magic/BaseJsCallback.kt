/*
 * Sends one result from a native bridge method back to the page. The constructor builds a callback
 * envelope holding the message type and callback id. onResult adds code, msg and data and loads
 * the envelope into the WebView as a javascript: URL. The WebView is held weakly, and the instance
 * observes the hosting activity's lifecycle so that destroying the activity cancels deliveries not
 * yet run.
 */
package com.ss.android.buzz.magic

import android.webkit.WebView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.DefaultLifecycleObserver
import com.ss.android.framework.hybird.js.JsCallbackDispatcher
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.app.JsonUtils
import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 实现 sendResult() 方法
 */
open class BaseJsCallback(webView: WebView, callbackId: String) : DefaultLifecycleObserver, JsCallback, CoroutineScope {

    private val webViewRef = WeakReference(webView)
    /**
     * Set by the first delivery; any later onResult call only reports an IllegalStateException.
     */
    private var resultSent = false
    private val params = JSONObject()
    /**
     * Cancelled in onDestroy, which drops onResult coroutines that have not run yet.
     */
    override val coroutineContext: CoroutineContext = SupervisorJob() + CoroutineName("JSCallback")

    init {

        JsonUtils.merge(params, COMMON_PARAMS)
        params.put("__callback_id", callbackId)

        // With a context that is not a ComponentActivity no observer is added, so nothing cancels
        // the scope.
        val lifecycleOwner = webView.context as? androidx.core.app.ComponentActivity
        lifecycleOwner?.lifecycle?.addObserver(this)

    }

    final override fun onDestroy(owner: LifecycleOwner) {
        // 销毁 scope, 关联的任务会 cancel
        coroutineContext.cancel()

    }

    final override fun onResult(result: JsResult) {
        launch(ThreadPools.mainDispatcher) {
            if (!resultSent) {
                resultSent = true
                // Example: JsResult(1, "m", {}) nests {"code":1,"msg":"m","data":{}} under
                // __params, beside __msg_type and __callback_id.
                val params = JSONObject().apply {
                    put("code", result.code)
                    put("msg", result.msg)
                    put("data", result.data)
                }
                this@BaseJsCallback.params.put("__params", params)
                val strCallback = "javascript:window.ToutiaoJSBridge._handleMessageFromToutiao(${this@BaseJsCallback.params})"
                // If the WebView is already gone, the result is dropped but still counts as sent.
                webViewRef.get()?.let { webView ->
                    JsCallbackDispatcher.loadJavascript(webView, strCallback)
                    (webView.context as? androidx.core.app.ComponentActivity)?.lifecycle?.removeObserver(this@BaseJsCallback)
                }
            } else {
                // 重复执行 resolve 会发生异常
                ExceptionReporter.reportException(IllegalStateException("repeat call onResult"))
            }
        }
    }

    companion object {
        private val COMMON_PARAMS: JSONObject by lazy {
            JSONObject().apply {
                put("__msg_type", "callback")
            }
        }
    }
}
