package com.ss.android.buzz.watermark.refactor

import com.ss.android.buzz.UserAuthorInfo

/**
 * Input for a user-info watermark: avatar, name, counts and author. The date, time, QR code and
 * footer fields stay reassignable.
 */
class UserInfoMaterial(
    val userAvatar: String,
    val name: String,
    val title: String,
    val description: String,
    val count: Int,
    val appName: String,
    val authorInfo: UserAuthorInfo?,
    var dateText: String?,
    var timestamp: Long,
    var createTime: Long,
    var qrCodeUrl: String?,
    var footer: String?
) : WatermarkImageSourceBase()
