/*
 * Lets a web page open the native profile editor and wait for the result. handleInApp keeps the
 * page's callback, subscribes this handler to the default EventBus and routes to the editor. When
 * a UserProfile event is posted, onUpdateAccountInfo replies with the new user name and avatar URL
 * and then unsubscribes, so each registration serves one reply.
 */
package com.ss.android.buzz.magic.impl.profile

import android.content.Context
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.magic.JsCallback
import com.ss.android.buzz.magic.JsResult
import com.ss.android.buzz.magic.bridge.JsMethod
import com.ss.android.buzz.magic.bridge.JsMethodHandler
import com.ss.android.buzz.nativeprofile.ProfileConstants
import com.ss.android.buzz.profile2.UserProfile
import com.ss.android.framework.statistic.event2.EventParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@JsMethod(name = "editAvatarAndUserName")
class ProfileEditHandler : JsMethodHandler {
    /**
     * Holds the callback from the most recent handleInApp call. A later call replaces it, and the
     * reply goes only to the callback stored when the event arrives.
     */
    private var callback: JsCallback? = null

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUpdateAccountInfo(event: UserProfile) {
        val result = JSONObject()
        result.put("user_name", event.userName)
        result.put("avatar_url", event.avatarUrl)
        callback?.onResult(JsResult.success(result))
        EventBus.getDefault().unregister(this)
    }

    override fun handleInApp(
        context: Context,
        params: JSONObject,
        eventParamHelper: EventParams,
        callback: JsCallback
    ) {
        super.handleInApp(context, params, eventParamHelper, callback)
        this.callback = callback
        // Listens until the profile editor reports the updated account info
        EventBus.getDefault().register(this)
        SmartRouter.buildRoute(context, "//topbuzz/buzz/edit_profile")
            .open(ProfileConstants.profileRequestCode)
    }

    override fun shouldHandle(params: JSONObject?): Boolean {
        return true
    }
}
