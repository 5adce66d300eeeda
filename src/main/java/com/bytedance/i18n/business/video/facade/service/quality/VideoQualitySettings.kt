package com.bytedance.i18n.business.video.facade.service.quality

/**
 * The user's and the server's video quality settings, and whether videos load through the data
 * loader.
 */
interface VideoQualitySettings {
    fun isVideoLoaderEnabled(): Boolean

    val userSetVideoQualitySetting: Boolean

    val alwaysShowQualityWindow: Boolean

    val shareVideoQualitySetting: String

    val downloadVideoQualitySetting: String

    val userVideoQuality: String

    val showVideoQualitySettingEntrance: Boolean

    var preloadVideoQuality: String

    val enableVideoQualitySetting: Boolean

    fun markUserSetVideoQuality(userSet: Boolean)

    fun saveSettings(params: VideoPlaybackParams)
}
