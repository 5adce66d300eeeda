/*
 * Serves the private app.getUserInfo bridge call by reading the current session from
 * UserSessionManager. It replies with one JSON object holding uid, name, avatar_url, auth_type and
 * a login_status of 1 or 0.
 */
package com.ss.android.i18n.bridge_base.module

import com.bytedance.sdk.bridge.annotation.BridgeMethod

import com.bytedance.sdk.bridge.annotation.BridgeContextParam
import com.bytedance.sdk.bridge.model.BridgeResult
import com.bytedance.sdk.bridge.model.BridgeContext
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.UserAuthorInfoParser
import org.json.JSONObject

/**
 * 给H5提供一种获取用户信息的方式
 */
class UserInfoModule {
    @BridgeMethod(value = "app.getUserInfo", privilege = "private", sync = "ASYNC")
    fun getUserInfo(@BridgeContextParam bridgeContext: BridgeContext) {
        val json = JSONObject()
        // uid is sent as a string, not a number.
        json.put("uid", UserSessionManager.getInstance().userId.toString())
        json.put("name", UserSessionManager.getInstance().userName)
        json.put("avatar_url", UserSessionManager.getInstance().avatarUrl)

        // When the parser returns null, auth_type is put as null, which JSONObject.put treats as
        // removing the key, so the field is then absent.
        json.put("auth_type", UserAuthorInfoParser.parse(UserSessionManager.getInstance().userAuthInfo)?.authType)
        json.put("login_status", if(UserSessionManager.getInstance().isLoggedIn()) 1 else 0)

        bridgeContext.callback(BridgeResult.createSuccessResult(json, "success"))
    }
}
