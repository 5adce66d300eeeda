/*
 * Decides whether the video quality chooser may be shown, using the labels in the article's video
 * URL list together with the registered VideoQualitySettings.
 */
package com.ss.android.application.article.share.refactor.article.builder

import com.bytedance.i18n.business.video.facade.service.quality.VideoQualitySettings
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.BuzzArticle

/**
 * 如果有品质切换，返回true，弹切换品质选择窗
 */
fun BuzzArticle.canShowVideoQualityWindow(): Boolean {
    return video?.urlList?.let { urlList ->
        var has240p = false
        var has480p = false
        urlList.forEach {
            // Because of the else if, a label containing both 240p and 480p counts only as 240p.
            if (it.text.contains("240p")) {
                has240p = true
            } else if (it.text.contains("480p")) {
                has480p = true
            }
        }
        val hasBoth = has240p && has480p
        val settings = ServiceRegistry.getFirst(VideoQualitySettings::class.java)
        val canSwitch = settings.canShow() && !settings.isHighQualityDefault()
        val showDefault = settings.shouldShowDefault()
        // Both qualities must be present; then either switching is allowed and high quality is not
        // the default, or shouldShowDefault is true. A missing video or URL list gives false.
        hasBoth && (canSwitch || showDefault)
    } ?: false
}
