/*
 * Keeps a map from call name to the annotated methods of registered modules, and runs a page's
 * JSON call against it. registerJsBridge and unregisterJsBridge change the map under this object's
 * lock. call parses the message, picks an entry, builds reflective arguments from the params and
 * invokes the method, which answers through the context it may receive. Failures are logged and
 * forwarded to the app's BridgeService when its config asks, and every failure except an
 * unparsable message is answered with an error result.
 */
package com.bytedance.sdk.bridge.js

import android.webkit.WebView
import androidx.lifecycle.Lifecycle
import com.bytedance.news.common.service.manager.ServiceManager
import com.bytedance.sdk.bridge.BridgeConfig
import com.bytedance.sdk.bridge.BridgeLogger
import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.annotation.BridgeMethod
import com.bytedance.sdk.bridge.annotation.BridgeParam
import com.bytedance.sdk.bridge.api.BridgeService
import com.bytedance.sdk.bridge.js.spec.JsBridgeContext
import com.bytedance.sdk.bridge.js.webview.WebViewWrapper
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import org.json.JSONObject
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

/**
 * The JS bridge's entry: wraps a page's web view for the bridge, keeps the registered modules'
 * [BridgeMethod]s by name and runs a page's call by its name.
 */
object JsBridgeManager {
    const val TAG = "JsBridgeManager"
    /** The name the bridge object has on the page (window.JsBridge). */
    const val JS_INTERFACE_NAME = "JsBridge"
    /** The param name that hands a method all of a call's params. */
    const val ALL_PARAMS = "__all_params__"
    /** True until the first page sets up the bridge and has the app register its modules. */
    @JvmField
    var needInitBridgeSDK = true

    /**
     * One registration: method is invoked on module; a null lifecycle lets it serve calls from any
     * page.
     */
    private class Entry(val module: Any, val method: Method, val lifecycle: Lifecycle?)

    /**
     * Entries for each call name, in registration order. It is read and written only under this
     * object's lock.
     */
    private val methods = LinkedHashMap<String, MutableList<Entry>>()

    /**
     * Both getters look the value up again on every read and do not cache it; a null service turns
     * off debug logging and error forwarding.
     */
    private val service: BridgeService? get() = ServiceManager.getService(BridgeService::class.java)

    private val config: BridgeConfig? get() = service?.initBridgeConfig()

    fun delegateWebView(webView: WebView): WebViewWrapper = WebViewWrapper(webView)

    /** Registers every [BridgeMethod] of [module]'s class and supertypes; [lifecycle] is its page's (null: every page's). */
    @Synchronized
    fun registerJsBridge(module: Any, lifecycle: Lifecycle?) {
        /**
         * Walks the class chain up to Object without searching interfaces, so registering the same
         * module twice adds its methods twice.
         */
        var type: Class<*>? = module.javaClass
        while (type != null && type != Any::class.java) {
            for (method in type.declaredMethods) {
                val name = method.getAnnotation(BridgeMethod::class.java)?.value ?: continue
                // Lets reflection call annotated methods that are not public.
                method.isAccessible = true
                methods.getOrPut(name) { ArrayList() }.add(Entry(module, method, lifecycle))
            }
            type = type.superclass
        }
    }

    @Synchronized
    fun unregisterJsBridge(module: Any) {
        // Matches by identity; a name left with an empty list finds no entry in call.
        methods.values.forEach { entries -> entries.removeAll { it.module === module } }
    }

    /** Runs the page's call [message] ({"func", "params", "__callback_id"}) and answers the page. */
    fun call(webViewWrapper: WebViewWrapper, message: String, lifecycle: Lifecycle?) {
        // An unparsable message is reported but gets no answer, since no callback id could be read
        // from it.
        val json = try { JSONObject(message) } catch (e: Exception) { reportErrorInfo(TAG, "bad message $message"); return }
        val name = json.optString("func")
        val params = json.optJSONObject("params") ?: JSONObject()
        val context = JsBridgeContext(webViewWrapper.webView, json.optString("__callback_id", null))
        if (config?.debug == true) BridgeLogger.log(TAG, "call $name $params")
        // Prefers the newest entry for this page's lifecycle, then the newest global one. For
        // example, with A registered with null and B with lifecycle L under "share", a call from L
        // runs B and a call from any other page runs A.
        val entry = synchronized(this) {
            val entries = methods[name].orEmpty()
            entries.lastOrNull { it.lifecycle === lifecycle } ?: entries.lastOrNull { it.lifecycle == null }
        }
        if (entry == null) {
            reportErrorInfo(TAG, "no method $name")
            context.callback(BridgeResult.createNoMethodResult(name))
            return
        }
        // The method is invoked outside the lock. On success nothing is sent here, because the
        // method answers the page itself.
        try {
            entry.method.invoke(entry.module, *arguments(entry.method, context, params))
        } catch (e: Exception) {
            // Reflection wraps the method's own exception, so it is unwrapped before it is
            // reported and answered.
            val cause = (e as? InvocationTargetException)?.targetException ?: e
            reportErrorInfo(TAG, "$name failed: $cause")
            context.callback(BridgeResult.createErrorResult(cause.toString(), null))
        }
    }

    /**
     * Builds one argument per parameter. A parameter marked BridgeContextParam, or lacking
     * BridgeParam, gets the call's context whatever its declared type.
     */
    private fun arguments(method: Method, context: BridgeContext, params: JSONObject): Array<Any?> {
        val types = method.parameterTypes
        return Array(types.size) { i ->
            val annotations = method.parameterAnnotations[i]
            val name = annotations.filterIsInstance<BridgeParam>().firstOrNull()?.value
            when {
                annotations.any { it is BridgeContextParam } || name == null -> context
                name == ALL_PARAMS -> params
                // Primitives are read before the null check because null cannot be passed to them,
                // so a missing boolean or int becomes false or 0.
                types[i] == Boolean::class.javaPrimitiveType -> params.optBoolean(name)
                types[i] == Int::class.javaPrimitiveType -> params.optInt(name)
                // isNull is true for a missing name and for JSON null, and every non-primitive
                // parameter then gets null.
                params.isNull(name) -> null
                types[i] == java.lang.Boolean::class.java -> params.optBoolean(name)
                types[i] == Integer::class.java -> params.optInt(name)
                // A value that is not an object gives null here. Any other declared type receives
                // the value as text, so 5 becomes "5".
                types[i] == JSONObject::class.java -> params.optJSONObject(name)
                else -> params.opt(name).toString()
            }
        }
    }

    /**
     * Always logs; it forwards to the app only when the service exists and its config has
     * reportErrors.
     */
    fun reportErrorInfo(tag: String, message: String) {
        BridgeLogger.bridgeError(tag, message)
        if (config?.reportErrors == true) service?.reportErrorInfo(tag, message)
    }
}
