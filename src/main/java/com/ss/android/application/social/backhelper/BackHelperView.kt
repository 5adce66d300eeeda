/*
 * Defines a small overlay button that slides in from the left edge at the bottom-left of the
 * screen and, when tapped, brings PollenActivity back to the front. The show delay and auto-hide
 * time are read from the share-guide config when the view is constructed, while shouldShow() reads
 * the enable flag again each time it is called. createView() logs a show event and builds and
 * animates the view. applyLayoutParams() sizes and places the window, using the same buttonWidth
 * as the slide distance.
 */
package com.ss.android.application.social.backhelper

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.view.animation.PathInterpolatorCompat
import app.buzz.share.lite.R
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.social.view.OverlayConfig
import com.ss.android.application.social.view.OverlayWindow
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.ug.BuzzUgConfigModel
import com.ss.android.buzz.ug.ShareBackDialogStats
import com.ss.android.uilib.base.SSImageView
import com.ss.android.utils.dipToPx
import com.ss.i18n.share.view.PollenActivity

class BackHelperView(shareProxyActivity: Activity) : OverlayWindow(shareProxyActivity, OverlayConfig(
    BuzzUgConfigModel.shareGuideBackConfig.value.delayShowTime.toLong(),
    BuzzUgConfigModel.shareGuideBackConfig.value.autoHideTime.toLong()
)) {
    override fun shouldShow(): Boolean = BuzzUgConfigModel.shareGuideBackConfig.value.enableBackHelper

    /**
     * Width in pixels, used both for the window width and for the slide offset. For example, at
     * density 3.0 it is 324 px, so the view starts at translationX -324, one full width off to the
     * left.
     */
    val buttonWidth = 108.dipToPx(context).toInt()

    var launchedPollen: Boolean = false

    override fun createView(): View {
        ShareBackDialogStats.ShareBackDialogShowEvent().sendEvent(BaseApplication.getInstance())
        val backHelper = View.inflate(context, R.layout.mv, null)

        backHelper.findViewById<SSImageView>(R.id.chooseStatusPanel)?.loadModel(("http://p0.images.example/large/f05e1406693ac017d4aa.webp"))

        // Starts hidden off the left edge and slides in
        backHelper.translationX = 0f - buttonWidth

        backHelper.setOnClickListener {

            ShareBackDialogStats.ShareBackDialogClickEvent().sendEvent(BaseApplication.getInstance())

            launchedPollen = true

            val intent = Intent(context, PollenActivity::class.java)

            // CLEAR_TOP with SINGLE_TOP reuses a PollenActivity already in the task and finishes
            // anything above it, instead of stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            activity.startActivity(intent)
        }

        // A cubic-bezier ease-in-out curve. The 300 ms animation below moves the view from
        // -buttonWidth to 0 and starts as soon as createView runs.
        val interpolator = PathInterpolatorCompat.create(0.42f, 0.0f, 0.58f, 1.0f)

        val translateAnim =
            ObjectAnimator.ofFloat(
                backHelper,
                View.TRANSLATION_X,
                0f - buttonWidth, 0f
            ).apply {
                duration = 300L
                this.interpolator = interpolator
                start()
            }

        return backHelper
    }

    override fun applyLayoutParams(windowLayoutParams: WindowManager.LayoutParams) {
        windowLayoutParams.gravity = Gravity.LEFT or Gravity.BOTTOM

        windowLayoutParams.width = buttonWidth
        windowLayoutParams.height = 52.dipToPx(context).toInt()

        // With BOTTOM gravity, y is measured up from the bottom edge, so the button sits 200 dp
        // above it.
        windowLayoutParams.y = 200.dipToPx(context).toInt()
    }
}
