/*
 * Gson model for a user profile. Only userID, userIdStr, newUser, connects and cacheKey keep their
 * constructor values. The remaining fields are set only when Gson parses JSON, so a UserProfile
 * built in code, as toUserInfoDataResp builds it, has them all null. cacheKey is transient, so it
 * is left out of JSON.
 */
package com.ss.android.buzz.login

import com.google.gson.annotations.SerializedName
import com.ss.android.application.social.accountinfo.AccountInfo

/**
 * 用户信息
 *
 */
class UserProfile(
    @SerializedName("user_id")
    val userID: Long = 0,

    @SerializedName("user_id_str")
    val userIdStr: String? = null,

    name: String? = null,

    screenName: String? = null,

    mobile: String? = null,

    @SerializedName("new_user")
    val newUser: Int = 0,

    description: String? = null,

    avatarUrl: String? = null,

    errorCode: String? = null,

    search_id: String? = null,

    @SerializedName("connects")
    val connects: List<AccountInfo>? = null,

    pendant: String? = null,
    @Transient
    val cacheKey: String = ""

) {
    // Filled in by Gson; the constructor arguments are not stored
    @SerializedName("name")
    val name: String? = null

    @SerializedName("screen_name")
    val screenName: String? = null

    @SerializedName("mobile")
    val mobile: String? = null

    @SerializedName("description")
    val description: String? = null

    @SerializedName("avatar_url")
    val avatarUrl: String? = null

    @SerializedName("error_code")
    val errorCode: String? = null

    /**
     * toUserInfo copies this value into AccountParams.extra.
     */
    @SerializedName("search_id")
    val search_id: String? = null

    @SerializedName("pendant")
    val pendant: String? = null
}
