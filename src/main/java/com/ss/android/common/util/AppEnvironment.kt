/*
 * Implements AppHost by forwarding to app-wide singletons: beta status comes from AppConfig's test
 * mode, the application from BaseApplication, and errors go to ExceptionReporter.
 */
package com.ss.android.common.util

import android.app.Application
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.utils.AppHost

class AppEnvironment : AppHost{
    override fun isBetaChannel(): Boolean {
        return AppConfig.isTestMode
    }

    override fun getApplication(): Application {
        return BaseApplication.getInstance()
    }

    override fun reportError(throwable: Throwable) {
        ExceptionReporter.reportException(throwable)
    }

    /**
     * Both debug checks are fixed at false, whatever the build type.
     */
    override fun isDebuggable(): Boolean {
        return false
    }

    override fun isLocalDebug(): Boolean {
        return false
    }
}
