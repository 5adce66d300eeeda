package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.a.b
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.c
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.UserAuthorInfoParser
import org.json.JSONObject

/**
 * 给H5提供一种获取用户信息的方式
 */
class UserInfoModule {
    @com.bytedance.sdk.bridge.a.c(a = "app.getUserInfo", b = "private", c = "ASYNC")
    fun getUserInfo(@b bridgeContext: c) {
        val json = JSONObject()
        json.put("uid", UserSessionManager.getInstance().userId.toString())
        json.put("name", UserSessionManager.getInstance().userName)
        json.put("avatar_url", UserSessionManager.getInstance().avatarUrl)

        json.put("auth_type", UserAuthorInfoParser.parse(UserSessionManager.getInstance().userAuthInfo)?.authType)
        json.put("login_status", if(UserSessionManager.getInstance().isLoggedIn()) 1 else 0)

        bridgeContext.a(BridgeResult.d.a(json, "success"))
    }
}
