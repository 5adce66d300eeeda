/*
 * Implements StatusReporter with an empty body in each of its nine overrides, so code that needs a
 * reporter can be given one that sends no events and keeps no state.
 */
package com.ss.android.buzz.ug.status.event.noop

import com.ss.android.buzz.ug.status.event.StatusReporter

class NoOpStatusEventListener : StatusReporter {
    override fun trackExposure() {
    }

    override fun trackDuration(duration: Long) {
    }

    override fun trackClick(state: String) {
    }

    override fun trackClickWithExtra(state: String, position: String) {
    }

    override fun trackDismiss() {
    }

    override fun trackAction(type: String) {
    }

    override fun trackActionWithExtra(type: String, result: String) {
    }

    override fun trackRefresh() {
    }

    override fun trackRefreshFrom(state: String) {
    }
}
