package com.ss.android.application.article.video.sp

import com.bytedance.i18n.business.framework.legacy.service.video.IVideoSettingsService
import com.ss.android.buzz.BuzzModelConfig

/**
 * The video settings a feed video cover consults: a tap on any video opens the immersive video
 * feed when the server's settings turn the immersive mode on (enable_video_immersive_mode, which
 * SettingsWriter keeps); no setting asks a cover to download its video by itself.
 */
class VideoSettingsServiceImpl : IVideoSettingsService {
    override fun isImmersiveEnabled(): Boolean = BuzzModelConfig.immersiveVideoPlay.isEnabled

    override fun shouldAutoDownloadCover(): Boolean = false
}
