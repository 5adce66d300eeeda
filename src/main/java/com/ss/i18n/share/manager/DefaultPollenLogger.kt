package com.ss.i18n.share.manager

import org.json.JSONObject

/**
 * Fallback that drops every call, so logging works before any delegate is set.
 */
object DefaultPollenLogger : PollenLogger {
    override fun getName(): String = "share_default"
    override fun logEvent(tag: String, param: JSONObject) {
        // Default logger does nothing.
    }
    override fun logError(e: Throwable) {
        // Default logger does nothing.
    }
    override fun logWarning(e: Throwable) {
        // Default logger does nothing.
    }
}
