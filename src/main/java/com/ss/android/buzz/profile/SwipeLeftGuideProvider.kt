/*
 * A guide presenter that shows the swipe-to-profile guide fragment only while two counters in
 * BuzzGuideSettings are both below 1. After showing it, the presenter increments both counters, so
 * later calls skip the guide unless the counters are reset. showHighlight does nothing.
 */
package com.ss.android.buzz.profile

import android.graphics.RectF
import android.graphics.Shader
import androidx.fragment.app.FragmentActivity
import com.bytedance.i18n.business.guide.service.GuideOverlayPresenter
import com.ss.android.buzz.BuzzGuideSettings
import com.ss.android.buzz.immersive.SwipeToProfileGuideFragment

class SwipeLeftGuideProvider : GuideOverlayPresenter {
    override fun showOverlay(activity: FragmentActivity) {
        // Both counters must be below 1; the !! assumes each setting returns a non-null value.
        if (BuzzGuideSettings.audioGuideShowCount.getTypedValue()!! < 1 &&
            BuzzGuideSettings.swipeLeftInGallery.getTypedValue()!! < 1
        ) {
            val guide = SwipeToProfileGuideFragment()
            guide.show(activity.supportFragmentManager, "swipe_left_guide")
            // Each counter is read again and stored plus one, for example 0 becomes 1, which fails
            // the check on the next call.
            BuzzGuideSettings.audioGuideShowCount.setValue(
                BuzzGuideSettings.audioGuideShowCount.getTypedValue()!! + 1
            )
            BuzzGuideSettings.swipeLeftInGallery.setValue(
                BuzzGuideSettings.swipeLeftInGallery.getTypedValue()!!+1
            )

        }
    }

    override fun showHighlight(activity: FragmentActivity, rect: RectF, radius: Float, shader: Shader?) {

    }
}
