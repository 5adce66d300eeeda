package com.ss.android.application.article.detail

import android.graphics.Rect
import android.view.View
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.uilib.cropiwa.util.toDp

interface VideoAutoPlayListener {
    fun onEvent(operation: String?)

    fun isAutoPlayEnabled(): Boolean = VideoAutoPlayHelper.isAutoPlayEnabled(this)

    fun View.isMostlyVisible(): Boolean = VideoAutoPlayHelper.isMostlyVisible(this@VideoAutoPlayListener, this)

    object VideoAutoPlayHelper {
        // Depends only on the global config flag; the listener argument is not read.
        fun isAutoPlayEnabled(listener: VideoAutoPlayListener?): Boolean {
            return BuzzModelConfig.isDetailPageMediaAutoPause.isEnabled() == true
        }

        // Example: a 400px view with rect 0..400 and 48.toDp() giving 144 scores (400 - 0 - 144) /
        // 400 = 0.64, so it passes. Top cut off with rect.bottom 150 scores 0.375 and fails.
        fun isMostlyVisible(listener: VideoAutoPlayListener?, videoView: View): Boolean {
            val rect = Rect()
            val isVisible = videoView.getLocalVisibleRect(rect) && (videoView.visibility == View.VISIBLE)
            val percent = if (isVisible) {
                // A zero-height view never passes, because the score is negative infinity or 0.
                val viewHeight = videoView.height
                if (rect.top >= 0) // top edge shown: the top 48dp are not counted as visible
                {
                    (rect.bottom - rect.top - 48.toDp()) / viewHeight.toFloat()
                } else {
                    if (rect.bottom in 1..(viewHeight)) // top cut off: the visible height is rect.bottom
                    {
                        rect.bottom.toFloat() / viewHeight.toFloat()
                    } else {
                        0f
                    }
                }
            } else {
                0f // if not visible, then zero percent to show
            }

            // check if at least 50% of the view's height is visible
            if (percent >= 0.5) {
                return true
            }
            return false
        }
    }
}
