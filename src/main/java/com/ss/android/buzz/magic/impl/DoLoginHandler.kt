/*
 * Handles the "doLogin" bridge call by starting the account login flow from the WebView's
 * Activity. The params carry an optional login style and redirect URL. The block passed to
 * startLogin either opens the redirect through SchemaRouter or, without one, notifies the browser
 * page and refreshes settings. The callback is never invoked.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.bytedance.i18n.business.setting.service.SettingService
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.account.AccountServiceHolder
import com.ss.android.buzz.browser.BuzzBrowserActivity
import com.ss.android.buzz.event.OpenRedirectEvent
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@JsMethod(name = "doLogin")
class DoLoginHandler : JsMethodHandler {
    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        // The event model passed to startLogin falls back to "js" when getActivityName gives null.
        val eventModel = getActivityName(params) ?: "js"
        val context = webView.context
        // Null params or a missing key both give "default".
        val style = params?.optString("login_style", "default") ?: "default"
        // Login starts only when the WebView's context is an AppCompatActivity; otherwise the call
        // has no effect.
        if (context is AppCompatActivity) {
            AccountServiceHolder.accountService.startLogin(
                context, eventModel,
                {
                    // Read inside the block rather than up front, so the params captured at call
                    // time are used. A missing key yields "".
                    val redirect = params?.optString("redirect", "")
                    // Only a non-blank redirect is routed. For example, "" or "   " falls to the
                    // else branch.
                    if (redirect?.isNullOrBlank()?.not() == true) {
                        SchemaRouter.INSTANCE.openUrl(context,
                            redirect
                        )
                    } else {
                        // These two checks are independent, so a context that is both types gets
                        // both the event and the refresh.
                        if (context is BuzzBrowserActivity) {
                            EventBus.getDefault().post(OpenRedirectEvent())
                        }
                        if (context is SettingService) {
                            context.refresh()
                        }
                    }
                }, style
            )
        }
    }

    /**
     * Empty interface default; no in-app behavior.
     */
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

}
