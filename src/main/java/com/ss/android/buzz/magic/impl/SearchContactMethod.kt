/*
 * Handles the "searchContact" web bridge call by logging an entrance-click stat event and then
 * opening the contact-friends route, passing the page's "extra_from" value to both.
 */
package com.ss.android.buzz.magic.impl

import android.content.Context
import android.webkit.WebView
import com.bytedance.router.SmartRouter
import com.ss.android.application.app.schema.SchemaBridgeHandler
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams
import org.json.JSONObject

@JsMethod(name = "searchContact")
class SearchContactMethod : JsMethodHandler {
    override fun handleInApp(context: Context, params: JSONObject, eventParamHelper: EventParams, callback: JsCallback) {
        super.handleInApp(context, params, eventParamHelper, callback)
    }

    override fun handleInWebView(webView: WebView, params: JSONObject?, eventParamHelper: EventParams, jsBridge: SchemaBridgeHandler, callback: JsCallback) {
        // A missing "extra_from" and null params both yield an empty string, so the event and the
        // route always get a non-null value.
        val extraFrom = params?.optString("extra_from").orEmpty()
        BuzzStatEvents.FindContactsEntranceClickEvent(extraFrom).sendEvent(webView.context)
        val builder = SmartRouter.buildRoute(webView.context, "//buzz/contact/friends")
                .withParam("extra_from", extraFrom)
        // withEventHelper is applied to the builder before open(), so it takes effect on this
        // navigation.
        builder.withEventHelper(eventParamHelper).open()
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }

}
