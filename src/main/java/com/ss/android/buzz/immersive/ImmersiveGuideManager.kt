/*
 * Reacts to guide events. A dismissed guide sets its persistent already-done flag. A shown event
 * builds the matching guide fragment and queues it in LayerScheduler only when its isValid check
 * passes.
 */
package com.ss.android.buzz.immersive

import app.buzz.share.lite.R
import com.bytedance.i18n.business.guide.service.ImmersiveGuideListener
import com.bytedance.i18n.business.guide.service.ImmersiveGuideType
import com.ss.android.buzz.BuzzGuideSettings
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.helolayer.LayerScheduler

class ImmersiveGuideManager : ImmersiveGuideListener {
    override fun onImmersiveGuideDismissed(type: ImmersiveGuideType) {
        when(type) {
            ImmersiveGuideType.SWIPE_TO_PROFILE -> BuzzGuideSettings.alreadySwipeToProfile.value = true
            ImmersiveGuideType.SWIPE_UP_TO_NEXT_VIDEO -> BuzzGuideSettings.alreadySwipeToNextVideo.value = true
            ImmersiveGuideType.DOUBLE_TAP_TO_CLICK -> BuzzGuideSettings.alreadyDoubleTapToLike.value = true
        }
    }

    override fun onImmersiveGuideShown(type: ImmersiveGuideType) {
        // Each type maps to a new fragment; only the profile guide gets its text and an enabled
        // flag, computed from a counter below 1 and an unset already-swiped flag.
        val guide = when(type) {
            ImmersiveGuideType.SWIPE_TO_PROFILE -> SwipeToProfileGuideFragment().apply {
                guideText = FrameworkGlobals.application.getString(R.string.t_)
                enabled = BuzzGuideSettings.swipeLeftToProfile.typedValue < 1 && !BuzzGuideSettings.alreadySwipeToProfile.typedValue
            }
            ImmersiveGuideType.SWIPE_UP_TO_NEXT_VIDEO -> SwipeToNextVideoGuideFragment()
            ImmersiveGuideType.DOUBLE_TAP_TO_CLICK -> DoubleTapGuide()
        }
        // For the double-tap guide this is its settings check, so that guide is skipped once the
        // counter reaches 1 or the already-liked flag is set.
        if (guide.isValid()) {
            LayerScheduler.enqueueViewAsync(guide)
        }
    }
}
