/*
 * Backs the quality settings interface with VideoSettings preference holders. Each getter reads
 * its holder's typedValue on every access, so nothing is cached in this class, while the setter
 * and markUserSetVideoQuality assign a holder's value directly. Bulk saving is handed to
 * VideoQualitySettingsSaver inside VideoSettings.bulk.
 */
package com.bytedance.i18n.business.video.facade.service.quality

import com.ss.android.application.article.video.sp.VideoSettings

class VideoQualitySettingsImpl : VideoQualitySettings {
    override fun isVideoLoaderEnabled(): Boolean {
        // The loader flag comes from a VideoSettings function rather than from a holder's
        // typedValue.
        return VideoSettings.shouldUseDataLoader()
    }

    override val userSetVideoQualitySetting: Boolean
        get() = VideoSettings.isUserSetVideoQuality.typedValue

    override val alwaysShowQualityWindow: Boolean
        get() = VideoSettings.alwaysShowVideoQualitySettingWindow.typedValue

    override val shareVideoQualitySetting: String
        get() = VideoSettings.shareVideoQualitySetting.typedValue

    override val downloadVideoQualitySetting: String
        get() = VideoSettings.downloadVideoQualitySetting.typedValue

    override val userVideoQuality: String
        get() = VideoSettings.userVideoQuality.typedValue

    override val showVideoQualitySettingEntrance: Boolean
        get() = VideoSettings.showVideoQualitySettingEntrance.typedValue

    override var preloadVideoQuality: String
        get() = VideoSettings.preloadVideoQuality.typedValue
        set(value) {
            // Writes go to the same holder the getter reads, so the new value is seen on the next
            // read.
            VideoSettings.preloadVideoQuality.value = value
        }

    override val enableVideoQualitySetting: Boolean
        get() = VideoSettings.enableUserVideoQualitySetting.typedValue

    override fun markUserSetVideoQuality(userSet: Boolean) {
        VideoSettings.isUserSetVideoQuality.value = userSet
    }

    override fun saveSettings(params: VideoPlaybackParams) {
        // The saver stages every non-null field of params in one bulk action instead of writing
        // each holder separately.
        VideoSettings.bulk(VideoQualitySettingsSaver(params))
    }
}
