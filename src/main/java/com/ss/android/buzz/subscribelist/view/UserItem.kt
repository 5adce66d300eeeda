/*
 * Wraps one SubscribeUser as a list row and decodes its user_auth_info JSON into a UserAuthInfo on
 * first read, keeping the result for later reads.
 */
package com.ss.android.buzz.subscribelist.view

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.subscribelist.model.SubscribeUser
import com.ss.android.utils.GsonProvider

class UserItem(val userModel: SubscribeUser) : SubscribeItem() {
    private var cachedAuthInfo: UserAuthInfo? = null

    val userAuthInfo: UserAuthInfo?
        get() {
            // Only a non-null result is kept. Gson returns null for a null user_auth_info, so such
            // an item parses again on every read.
            if (cachedAuthInfo == null) {
                try {
                    cachedAuthInfo = GsonProvider.getGson().fromJson(userModel.user_auth_info, UserAuthInfo::class.java)
                } catch (e: Exception) {
                    // 解析失败时保持为空，下次再尝试
                }
            }
            return cachedAuthInfo
        }

    inner class UserAuthInfo {
        @SerializedName("auth_info") var authInfo: String? = null
        @SerializedName("auth_type") var authType: String? = null
    }
}
