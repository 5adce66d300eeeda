package com.ss.android.application.social.account.business.model

/**
 * One platform's authorization result; only platform is non-null.
 */
class AccountInfo(
    val accessToken: String?,
    val accessTokenSecret: String?,
    val code: String?,
    val expiresIn: String?,
    val platform: String,
    val platformAppId: Int,
    val scene: String?
) {
    val description: String? = null
}
