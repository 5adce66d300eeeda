package com.ss.android.application.social.account.business.model

/**
 * One platform's authorization result; only platform is non-null, and extra is not stored.
 */
class AccountInfo(
    val authCode: String?,
    val nickname: String?,
    val avatarUrl: String?,
    val openId: String?,
    val platform: String,
    val expiresIn: Int,
    extra: String?
) {
    val description: String? = null
}
