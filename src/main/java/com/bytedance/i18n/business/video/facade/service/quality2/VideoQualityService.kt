package com.bytedance.i18n.business.video.facade.service.quality2

import androidx.fragment.app.Fragment

/** The video quality picker of the settings page. */
interface VideoQualityService {
    fun showQualityDialog(fragment: Fragment)

    fun reset()
}
