package com.ss.android.i18n.bridge_base.module

import android.app.Activity

/** Where the tracking bridges ([TrackEventModule], [TrackEventsModule]) send a page's events. */
interface BridgeModule {
    fun sendEvent(activity: Activity, eventName: String, properties: String, eventType: Int)
}
