package com.ss.android.buzz.util

import android.view.View
import com.ss.android.utils.ExceptionReporter

/**
 * Reports layouts that come up without views the code relies on.
 */
object ViewCheckUtils {
    @JvmStatic
    fun onViewMissing(view: View, scene: String) {
        ExceptionReporter.report(IllegalStateException("view missing in $scene: ${view.javaClass.name}"))
    }
}
