/*
 * Holds every quality setting as a plain mutable field, with false, empty string, 1 and 50 as
 * starting values. markUserSetVideoQuality only flips userSetVideoQualitySetting and saveSettings
 * discards its params, so any other change must be a direct assignment.
 */
package com.bytedance.i18n.business.video.facade.service.quality.stub

import com.bytedance.i18n.business.video.facade.service.quality.VideoPlaybackParams
import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings

// In-memory settings that are never persisted.
class VideoQualitySettingsState : VideoQualitySettings {
    override var alwaysShowQualityWindow: Boolean = false
    /**
     * defaultQualityLevel, preloadPercent and qualityHint are not part of the interface and are
     * exposed as JVM fields, so Java callers read and write them without accessors.
     */
    @JvmField
    var defaultQualityLevel: Int = 1
    override var downloadVideoQualitySetting: String = ""
    override var enableVideoQualitySetting: Boolean = false
    override var preloadVideoQuality: String = ""
    @JvmField
    var preloadPercent: Int = 50
    @JvmField
    var qualityHint: String = ""
    override var shareVideoQualitySetting: String = ""
    override var showVideoQualitySettingEntrance: Boolean = false
    override var userSetVideoQualitySetting: Boolean = false
    override var userVideoQuality: String = ""

    /**
     * Reported as disabled regardless of any field's value.
     */
    override fun isVideoLoaderEnabled(): Boolean {
        return false
    }

    override fun markUserSetVideoQuality(userSet: Boolean) {
        this.userSetVideoQualitySetting = userSet
    }

    override fun saveSettings(params: VideoPlaybackParams) {
    }
}
