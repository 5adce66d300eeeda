/*
 * Implements StatusReporter by turning each tracking call into one StatusEvents object and handing
 * it to sendEvent, copying any arguments into that event's fields. Nothing is stored between
 * calls, so the methods can be called in any order.
 */
package com.ss.android.buzz.ug.status.event

import com.ss.android.buzz.event.sendEvent

class StatusEventReporter : StatusReporter {
    /**
     * Which event a method sends is given only by its body, not by its name: here, an exposure
     * call produces the auth-click event.
     */
    override fun trackExposure() {
        sendEvent(StatusEvents.StatusAuthClickEvent())
    }

    override fun trackDismiss() {
        sendEvent(StatusEvents.StatusWhatsappNotInstalledEvent())
    }

    override fun trackRefresh() {
        sendEvent(StatusEvents.StatusWithoutAuthShowEvent())
    }

    override fun trackDuration(duration: Long) {
        sendEvent(StatusEvents.StatusPlayOverEvent(duration))
    }

    override fun trackAction(type: String) {
        sendEvent(StatusEvents.StatusAuthShowEvent(type))
    }

    override fun trackRefreshFrom(state: String) {
        sendEvent(StatusEvents.StatusBannerFoldEvent(state))
    }

    override fun trackClick(state: String) {
        sendEvent(StatusEvents.StatusBannerShowEvent(state))
    }

    override fun trackActionWithExtra(type: String, result: String) {
        sendEvent(StatusEvents.StatusAuthResultEvent(type, result))
    }

    override fun trackClickWithExtra(state: String, position: String) {
        sendEvent(StatusEvents.StatusBannerClickEvent(state, position))
    }
}
