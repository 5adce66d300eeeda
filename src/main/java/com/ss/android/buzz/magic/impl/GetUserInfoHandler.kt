/*
 * Answers the page's getUserInfo bridge call by reading the current session and the device id and
 * pushing them back to the web view as a ResponseUserInfo event. Only the web view path does work:
 * the in-app path defers to the interface default, and shouldHandle accepts every call.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject
import java.util.LinkedHashMap

@JsMethod(name = "getUserInfo")
class GetUserInfoHandler : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        if (params != null) {
            // getString throws JSONException when key is absent, so the call stops before any
            // event is sent; a present value is echoed back unchanged under key.
            val key = params.getString("key")
            // LinkedHashMap keeps the fields in insertion order for the event payload.
            val map = LinkedHashMap<String, Any>()
            map["key"] = key
            map["user_id"] = UserSessionManager.getInstance().userId
            // Login state goes out as 1 or 0 rather than a boolean.
            map["is_login"] = if (UserSessionManager.getInstance().isLogin) 1 else 0
            map["device_id"] = ServiceRegistry.getFirst(ServiceHost::class.java).deviceId
            map["user_name"] = UserSessionManager.getInstance().userName
            map["user_avatar"] = UserSessionManager.getInstance().avatarUrl
            jsBridge.sendEventMap("ResponseUserInfo", map)
        }
    }
}
