/*
 * Measures the delay from a recorded start time to the next pre-draw of a view and reports it as a
 * discover first-frame event. The listener reads the helper's startTime and then resets it to
 * zero, so only the first pre-draw after a positive start time reports. It removes itself after
 * that first call.
 */
package com.ss.android.buzz.discover.view.analyse

import android.view.View
import android.view.ViewTreeObserver
import com.ss.android.buzz.BuzzSPModel
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.framework.statistic.event.EventReporter

class DiscoverAnalyseHelper {
    var startTime = 0L
    var reportEnabled = true
    var discoverAnalyseEnabled = BuzzSPModel.discoverAnalyseConfig.value

    class DrawDurationListener(
        private val view: View,
        private val observer: ViewTreeObserver,
        private val helper: DiscoverAnalyseHelper
    ) :
        ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            if (helper.startTime > 0L) {
                val delay = System.currentTimeMillis() - helper.startTime
                EventReporter.report(BuzzStatEvents.RdDiscoverFirstFrame(delay))
            }
            helper.startTime = 0L
            // Removing a listener from a dead observer throws, so once the observer is no longer
            // alive the listener is removed through the view's current observer.
            if (observer.isAlive) {
                observer.removeOnPreDrawListener(this)
            } else {
                view.viewTreeObserver.removeOnPreDrawListener(this)
            }
            return true
        }
    }


    companion object
}
