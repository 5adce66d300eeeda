/*
 * Gson model of a chat message author with ids, name, avatar and role. Its auth info arrives as a
 * raw JSON string, and getAuthType turns it into a UserAuthorInfo on demand. The result is cached
 * in a private field.
 */
package com.ss.android.dynamic.chatroom.cricket

import com.google.gson.annotations.SerializedName
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.UserAuthorInfo
import com.ss.android.utils.GsonProvider

data class ChatAuthor(
    @SerializedName("author_id")
    val userId: String? = null,
    @SerializedName("id")
    val playerId: String? = null,
    @SerializedName("name")
    val userName: String? = null,
    @SerializedName("avatar")
    val avatar: BzImage? = null,
    @SerializedName("user_auth_info")
    private val userAuthInfo:String? = null,
    @SerializedName("role")
    val role: Int? = null
) {
    /**
     * It stays null after a failed or empty parse, so each later call tries to parse again.
     */
    private var authInfo: UserAuthorInfo? = null

    fun getAuthType(): String{
        // Parsed lazily from the JSON string; parse failures leave it empty
        if (authInfo == null) {
            try {
                authInfo = GsonProvider.getGson().fromJson<UserAuthorInfo>(
                    userAuthInfo,
                    UserAuthorInfo::class.java
                )
            } catch (ex: Exception) {
            }
        }
        // An unparsed or missing auth type yields an empty string, never null.
        return authInfo?.authType ?: ""
    }
}
