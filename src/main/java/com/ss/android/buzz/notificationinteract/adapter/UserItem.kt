/*
 * List row for one notification user. Its verify data is parsed into AuthInfo only when first
 * needed and then cached, and equality and hash depend only on the user.
 */
package com.ss.android.buzz.notificationinteract.adapter

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.notificationinteract.model.InteractNotification
import com.ss.android.utils.GsonProvider

class UserItem(val user: InteractNotification.UserInfo? = null) : BaseInteractItem() {

    var cachedAuthInfo: AuthInfo? = null

    inner class AuthInfo {
        @SerializedName("auth_type")
        var authType: String? = null

        @SerializedName("auth_info")
        var authInfo: String? = null
    }

    /**
     * Parses user.userVerify as JSON on first use. If the user or its text is missing, or parsing
     * throws, the cache stays null and the next call parses again.
     */
    fun getAuthInfo(): AuthInfo? {
        if (cachedAuthInfo == null) {
            try {
                cachedAuthInfo = GsonProvider.getGson().fromJson(user?.userVerify, AuthInfo::class.java)
            } catch (e:Exception) {
                // The message is built but not reported anywhere
                val message = "parse AuthInfos, wrong json: ${user?.userVerify}"
            }
        }
        return cachedAuthInfo
    }

    /**
     * Two rows are equal when they are the same instance or when both hold equal users, which
     * includes both users being null.
     */
    override fun equals(other: Any?): Boolean {
        if (this !== other && (other !is UserItem || user != other.user)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        return user?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "BuzzInteractUsersDataItem(user=$user)"
    }
}
