/*
 * Handles the page's updateAvatarPendant call. It writes the pendant string from the params onto
 * the shared user session, then posts a ShareHelper object on the default EventBus for its
 * subscribers. Nothing is sent back through the callback.
 */
package com.ss.android.buzz.magic.impl.profile

import android.content.Context
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.buzz.profile2.ShareHelper
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

@JsMethod(name = "updateAvatarPendant")
class AvatarPendantHandler : JsMethodHandler {
    override fun handleInApp(
        context: Context,
        params: JSONObject,
        eventParamHelper: EventParams,
        callback: JsCallback
    ) {
        super.handleInApp(context, params, eventParamHelper, callback)
        // If the pendant key is missing, this yields an empty string, which still overwrites the
        // stored value.
        val pendant = params.optString("pendant", "")
        UserSessionManager.getInstance().pendant = pendant
        EventBus.getDefault().post(ShareHelper())
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }
}
