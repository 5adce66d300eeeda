/*
 * Forwards every logger call to a replaceable delegate, so callers log through this fixed object
 * while the real PollenLogger is swapped at runtime; it starts as DefaultPollenLogger.
 */
package com.ss.i18n.share.manager

import org.json.JSONObject

object DelegatingPollenLogger : PollenLogger {
    @JvmField
    var delegate: PollenLogger = DefaultPollenLogger

    override fun getName(): String {
        return delegate.getName()
    }

    override fun logWarning(e: Throwable) {
        delegate.logWarning(e)
    }

    override fun logError(e: Throwable) {
        delegate.logError(e)
    }

    override fun logEvent(tag: String, param: JSONObject) {
        delegate.logEvent(tag, param)
    }


}
