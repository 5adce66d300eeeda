/*
 * Declares a source for the current user's login state, profile and identifiers, returned as one
 * snapshot of read-only fields.
 */
package com.ss.android.article.ugc.depend

interface UserInfoProvider {

    fun getUserInfo(): UserInfo

    class UserInfo(
        val loggedIn: Boolean,
        val name: String,
        val avatarUrl: String,
        val deviceId: String,
        val userId: String,
        val heloId: String
    )
}
