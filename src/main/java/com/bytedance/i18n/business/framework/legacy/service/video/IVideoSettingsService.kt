package com.bytedance.i18n.business.framework.legacy.service.video

/**
 * The video settings a feed video cover consults: whether a tap may open the immersive video feed
 * and whether the cover downloads its video by itself. A build without it (none is registered)
 * does neither.
 */
interface IVideoSettingsService {
    fun isImmersiveEnabled(): Boolean

    fun shouldAutoDownloadCover(): Boolean
}
