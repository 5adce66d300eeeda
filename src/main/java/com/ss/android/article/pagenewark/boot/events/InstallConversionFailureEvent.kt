/*
 * Tracking event tagged "rd_install_conversion_failure" that carries an optional error message,
 * serialized as "error_msg" and null by default.
 */
package com.ss.android.article.pagenewark.boot.events

import com.google.gson.annotations.SerializedName

class InstallConversionFailureEvent(@SerializedName("error_msg") var errorMsg: String? = null) : TrackingEvent() {
    override fun getTagName(): String {
        return "rd_install_conversion_failure"
    }
}
