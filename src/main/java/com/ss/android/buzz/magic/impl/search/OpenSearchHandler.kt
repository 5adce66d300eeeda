/*
 * Opens the native search screen from a web page, pre-filled with a hint the page supplies. The
 * params object is re-serialized and parsed by Gson into HintParams. The hint becomes the
 * search_word route parameter, and the current event parameters are attached to the route.
 */
package com.ss.android.buzz.magic.impl.search

import android.content.Context
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.magic.JSError
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.JsResult
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.buzz.magic.impl.hint.HintParams
import com.ss.android.buzz.util.withEventHelper
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.GsonProvider
import org.json.JSONObject

@JsMethod(name = "openSearch")
class OpenSearchHandler : JsMethodHandler {
    override fun handleInApp(
        context: Context,
        params: JSONObject,
        eventParamHelper: EventParams,
        callback: JsCallback
    ) {
        try {
            val searchParams = params.toString()
                .takeIf { it.isNotEmpty() }
                ?.let {
                    // Malformed params become null instead of failing the call, so the search
                    // still opens with an empty search word.
                    try {
                        GsonProvider.getGson().fromJson(it, HintParams::class.java)
                    } catch (ignore: Exception) {
                        null
                    }
                }
            val hint = searchParams?.hint ?: ""
            SmartRouter.buildRoute(context, "//buzz/search")
                .withParam("search_word", hint)
                .withEventHelper(eventParamHelper)
                .open()
            callback.onResult(JsResult.success(JSONObject()))
        } catch (ex: Exception) {
            // Failures from opening the route or from sending the success reply land here, and the
            // page gets UN_HANDLE_EXCEPTION.
            callback.onResult(JsResult.error(JSError.UN_HANDLE_EXCEPTION))
        }
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }
}
