/*
 * Highlights a guide target whose screen rectangle arrives through LiveData. Each value must be a
 * Rect, and a null or another type throws at the cast. It becomes a RectF and is passed with an 18
 * dp value to the activity's guide service, if there is one; for example, a top of 300 with a 24
 * px status bar becomes 276.
 */
package com.ss.android.buzz.photoviewer

import android.graphics.Rect
import android.graphics.RectF
import androidx.lifecycle.Observer
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.AndroidUtils

class GuidePositionObserver(private val activity: BuzzMediaViewerActivity) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        val guideRect: Rect = t as Rect
        // The rect is in screen coordinates; shift it up by the status bar height
        activity.guideService?.showHighlight(
            activity,
            RectF(
                guideRect.left.toFloat(),
                guideRect.top.toFloat() - ScreenUtils.getStatusBarHeight(activity.context),
                guideRect.right.toFloat(),
                guideRect.bottom.toFloat() - ScreenUtils.getStatusBarHeight(activity.context)
            ),
            AndroidUtils.dpToPx(18, activity).toFloat(),
            null
        )
    }
}
