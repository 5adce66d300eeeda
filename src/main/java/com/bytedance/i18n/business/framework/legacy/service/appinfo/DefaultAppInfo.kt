/*
 * Implements AppInfoProvider with empty-string answers for version, channel and process name,
 * while init and addCallback keep nothing.
 */
package com.bytedance.i18n.business.framework.legacy.service.appinfo

import android.app.Application
import com.ss.android.utils.app.LocaleCallbacks

class DefaultAppInfo : AppInfoProvider {
    /**
     * Returns an empty string whatever triple is.
     */
    override fun getVersion(triple: Boolean): String {
        return ""
    }

    override fun getChannel(): String {
        return ""
    }

    override fun getProcessName(): String {
        return ""
    }

    override fun init(application: Application) {
    }

    override fun addCallback(callback: LocaleCallbacks.Callback) {
    }
}
