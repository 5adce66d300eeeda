package com.ss.android.utils

object ExceptionReporter {

    /**
     * While this is null, every report is dropped silently.
     */
    var errorLogger: Logger? = null

    @JvmStatic
    fun report(throwable: Throwable) {
        try {
            errorLogger?.logError(throwable)
        } catch (e: Throwable) {
            // Reporting must never crash the caller.
        }
    }

    @JvmStatic
    fun report(message: String) {
        try {
            errorLogger?.logMessage(message)
        } catch (e: Throwable) {
            // Reporting must never crash the caller.
        }
    }
}
