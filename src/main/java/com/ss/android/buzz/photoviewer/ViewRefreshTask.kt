package com.ss.android.buzz.photoviewer

import androidx.core.f.q
import java.lang.ref.WeakReference

class ViewRefreshTask(view: SafeTouchTitleImageView): Runnable {

    /**
     * Held weakly so a pending task does not keep the view alive. Once the view is collected, run
     * does nothing.
     */
    private val viewRef = WeakReference<SafeTouchTitleImageView>(view)

    override fun run() {
        val view = viewRef.get() ?: return
        // Refreshes only when drawables are present and q.x(view) is false.
        if (view.getImageDrawables().isNotEmpty() && !q.x(view)) {
            view.refresh()
        }
    }
}
