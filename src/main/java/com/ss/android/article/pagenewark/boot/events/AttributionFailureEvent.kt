/*
 * Tracking event tagged "rd_attribution_failure" that carries an optional error message,
 * serialized as "error_msg" and null by default.
 */
package com.ss.android.article.pagenewark.boot.events

import com.google.gson.annotations.SerializedName

class AttributionFailureEvent(@SerializedName("error_msg") var errorMsg: String? = null) : TrackingEvent() {
    override fun getTagName(): String {
        return "rd_attribution_failure"
    }
}
