package com.ss.android.framework.warning

object WarningLogger {
    /**
     * Accepts a warning report for a preference; the report is not forwarded anywhere.
     */
    @JvmStatic
    fun <T> reportWarning(
        warningMessage: String,
        prefName: String,
        timestamp: Long,
        extra: T
    ) {
    }
}
