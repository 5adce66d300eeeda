/*
 * Supplies the application object as the Context and passes exceptions on to ExceptionReporter. A
 * null exception is skipped, and any Throwable raised while reporting is caught and dropped, so
 * reporting never throws back to the caller.
 */
package com.ss.android.framework.app.config

import android.content.Context
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.config.AppContextHolder
import com.ss.android.utils.ExceptionReporter

class AppContextErrorReporter : AppContextHolder {
    override fun reportException(e: Exception?) {
        try {
            e?.let { ExceptionReporter.report(it) }
        } catch (e: Throwable) {
            // Failures while reporting are ignored.
        }
    }

    override fun getContext(): Context {
        return BaseApplication.getInstance() as Context
    }
}
