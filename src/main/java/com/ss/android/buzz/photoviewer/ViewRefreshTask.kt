package com.ss.android.buzz.photoviewer

import androidx.core.view.ViewCompat
import java.lang.ref.WeakReference

class ViewRefreshTask(view: SafeTouchTitleImageView): Runnable {

    /**
     * Held weakly so a pending task does not keep the view alive. Once the view is collected, run
     * does nothing.
     */
    private val viewRef = WeakReference<SafeTouchTitleImageView>(view)

    override fun run() {
        val view = viewRef.get() ?: return
        // Drops the drawables only when some are present and the view is no longer attached.
        if (view.getImageDrawables().isNotEmpty() && !ViewCompat.isAttachedToWindow(view)) {
            view.refreshDrawables()
        }
    }
}
