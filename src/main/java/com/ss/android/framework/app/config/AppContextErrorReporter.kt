package com.ss.android.framework.app.config

import android.content.Context
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.config.AppContextHolder
import com.ss.android.utils.CrashReporter

class AppContextErrorReporter : AppContextHolder {
    override fun reportException(e: Exception?) {
        // Any Throwable from reporting is swallowed, so reporting never propagates to the caller.
        try {
            CrashReporter.report(e)
        } catch (e: Throwable) {
            // Failures while reporting are ignored.
        }
    }

    override fun getContext(): Context {
        return BaseApplication.getInst() as Context
    }
}
