/*
 * Extension functions that convert between account models. A ResultHolder becomes a UserProfile, a
 * UserProfile becomes AccountParams, and ConnectEntity values become AccountInfo entries that are
 * then keyed by platform into SharePlatform objects. The connects list links them:
 * toUserInfoDataResp fills it, and toUserInfo reads it through toPlatformMap.
 */
package com.ss.android.buzz.login

import com.bytedance.sdk.account.data.ResultHolder
import com.ss.android.account.entity.ConnectEntity
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.accountinfo.AccountInfo
import com.ss.android.coremodel.SharePlatform

fun UserProfile.toUserInfo(): AccountParams {
    return AccountParams().apply {
        uploadUrl = this@toUserInfo.avatarUrl
        refreshToken = this@toUserInfo.mobile
        screenName = this@toUserInfo.screenName
        userId = this@toUserInfo.screenName
        platformUrl = this@toUserInfo.description
        extra = this@toUserInfo.search_id
        // When connects is null, countryMap is left untouched; otherwise each platform entry is
        // added, replacing any existing key.
        this@toUserInfo.connects?.toPlatformMap()?.let {
            countryMap.putAll(it)
        }
        timestamp = this@toUserInfo.userID
        gender = this@toUserInfo.newUser
        description = this@toUserInfo.pendant
    }
}

fun ConnectEntity.toConnectItem(): AccountInfo {
    return AccountInfo(
        platform = platform,
        _screenName = screenName,
        profileImageUrl = profileImageUrl
    )
}
/**
 * Duplicate platforms keep the last entry, as toMap does, and a null platform makes the !! throw.
 */
fun List<AccountInfo>.toPlatformMap(): Map<String, SharePlatform> {
    return this.map {
        it.platform!! to SharePlatform(
            it.platform!!,
            0,
            0
        ).also { pf ->
            pf.loggedIn = true
            pf.nickname = it.screenName
            pf.accessToken = it.profileImageUrl
        }
    }.toMap()
}

fun ResultHolder.toUserInfoDataResp(): UserProfile {
    return UserProfile(
        userID = result.userId,
        userIdStr = if (result.isAnonymous) "" else result.userId.toString(),
        newUser = if (result.isAnonymous) 1 else 0,
        connects = result.entities.values.map(ConnectEntity::toConnectItem)
    )
}
