package com.bytedance.hpath

/**
 * Receives the path cleaner's log lines; LogDelegator forwards to the one that init sets.
 */
interface CacheLogger {
    fun logVerbose(tag: String, msg: String)

    fun logDebug(tag: String, msg: String)

    fun logWarning(tag: String, msg: String)

    fun logError(tag: String, msg: String?, tr: Throwable)
}
