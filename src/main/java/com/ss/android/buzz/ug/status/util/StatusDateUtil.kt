/*
 * Date helpers for status files, which take epoch-millisecond timestamps such as a file's
 * last-modified time. One formats a timestamp as a month-day-year string in the English locale.
 * The other reports whether it falls within the day before today's local midnight.
 */
package com.ss.android.buzz.ug.status.util

import android.text.format.DateUtils
import com.ss.android.utils.ExceptionReporter
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object StatusDateUtil {

    fun formatDate(lastModified: Long): String {
        val date = Date(lastModified)
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // threads.
        return SimpleDateFormat("MM-dd yyyy", Locale.ENGLISH).format(date)
    }

    fun isYesterday(lastModified: Long): Boolean {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
            // Formatting today's date without a time and parsing it back gives local midnight at
            // the start of today.
            val today = sdf.parse(sdf.format(Date()))
            return when {
                // True only when the time is strictly inside the 24 hours before midnight.
                // Example: with midnight at M, M - 1 gives true, while M - DAY_IN_MILLIS and M
                // itself give false.
                lastModified < today.time -> lastModified > today.time - DateUtils.DAY_IN_MILLIS
                else -> false
            }
        } catch (e: ParseException) {
            try {
                ExceptionReporter.report(e)
            } catch (ignored: Throwable) {
                // failures while reporting are ignored
            }
        }
        // Also reached when parsing fails, so an error reads as "not yesterday".
        return false
    }
}
