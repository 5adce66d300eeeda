/*
 * A CacheLogger whose four methods ignore their arguments. It can be set as LogDelegator's
 * delegate to silence logging.
 */
package com.bytedance.hpath

class NoOpLogger : CacheLogger {
    override fun logError(tag: String, msg: String?, tr: Throwable) {

    }

    override fun logDebug(tag: String, msg: String) {

    }

    override fun logVerbose(tag: String, msg: String) {

    }

    override fun logWarning(tag: String, msg: String) {

    }
}
