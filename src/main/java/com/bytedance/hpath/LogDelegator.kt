/*
 * A process-wide logger that forwards each call to an optional delegate. While delegate is null,
 * every message is dropped.
 */
package com.bytedance.hpath

object LogDelegator : CacheLogger {

    /**
     * Assign this to route log output elsewhere, or leave it null to discard all output.
     */
    var delegate: CacheLogger? = null

    override fun logVerbose(tag: String, msg: String) {
        delegate?.logVerbose(tag, msg)
    }

    override fun logDebug(tag: String, msg: String) {
        delegate?.logDebug(tag, msg)
    }

    override fun logWarning(tag: String, msg: String) {
        delegate?.logWarning(tag, msg)
    }

    override fun logError(tag: String, msg: String?, tr: Throwable) {
        delegate?.logError(tag, msg, tr)
    }


}
