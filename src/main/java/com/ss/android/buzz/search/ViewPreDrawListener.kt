package com.ss.android.buzz.search

import android.view.View
import android.view.ViewTreeObserver
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent

internal class ViewPreDrawListener(
    private val view: View,
    private val observer: ViewTreeObserver,
    private val fragment: BuzzSearchFragment
) :
    ViewTreeObserver.OnPreDrawListener {
    /**
     * Fires once, on the first pre-draw after registration, because the listener removes itself
     * below.
     */
    override fun onPreDraw(): Boolean {
        // Only the first pre-draw after startTime was set reports the elapsed time.
        if (fragment.startTime > 0) {
            sendEvent(
                BuzzStatEvents.RdSearchSugShowEvent(
                    "all",
                    System.currentTimeMillis() - fragment.startTime
                )
            )
            // Resetting to 0 stops later pre-draws from sending the event again.
            fragment.startTime = 0
        }

        val alive = observer.isAlive
        // The captured observer may no longer be alive; fall back to the view's current one.
        if (alive) {
            observer.removeOnPreDrawListener(this)
        } else {
            view.viewTreeObserver.removeOnPreDrawListener(
                this
            )
        }
        // Returning true lets this frame draw.
        return true
    }
}
