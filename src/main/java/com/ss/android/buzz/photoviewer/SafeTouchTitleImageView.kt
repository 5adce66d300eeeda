/*
 * Adds two guards to TouchTileImageView. Drawing failures are caught: the view refreshes its
 * drawables, clears the default image loader cache and reports the error instead of rethrowing.
 * When detached while a config flag is on, the view looks up its host activity. If that activity
 * is destroyed and drawables remain, it posts a ViewRefreshTask to the main looper after 2000 ms.
 */
package com.ss.android.buzz.photoviewer

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Canvas
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import com.alvabex.touchtileimageview.TouchTileImageView
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.framework.imageloader.base.ImageLoaderServiceManager
import com.ss.android.framework.statistic.ExceptionReporter

class SafeTouchTitleImageView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : TouchTileImageView(context, attributeSet, defStyleAttr) {

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (BuzzSPModel.buzzGlideConfig.value.isFixDrawableLeakEnabled) {
            // Walk the context chain up to the hosting activity
            var current: Context = context
            var activity: Activity? = null
            // Unwraps ContextWrapper layers until an Activity is found. If a non-wrapper context
            // is reached first, activity stays null.
            while (true) {
                if (current is Activity) {
                    activity = current
                    break
                }
                if (current !is ContextWrapper) {
                    break
                }
                current = current.baseContext
            }
            // Activity.isDestroyed exists only from API 17, which is why the version check comes
            // first.
            if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed) {
                val imageDrawables = imageDrawables
                if (imageDrawables.isNotEmpty()) {
                    Handler(Looper.getMainLooper()).postDelayed(ViewRefreshTask(this), 2000L)
                }
            }
        }
    }

    override fun drawContent(canvas: Canvas) {
        // Any Throwable from drawing is swallowed here, so one frame is skipped.
        try {
            super.drawContent(canvas)
        } catch (th: Throwable) {
            refreshDrawables()
            ImageLoaderServiceManager.getDefaultLoader().clearCache()
            ExceptionReporter.reportException(th)
        }
    }
}
