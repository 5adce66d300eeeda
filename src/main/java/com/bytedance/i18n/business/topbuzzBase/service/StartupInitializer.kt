/*
 * ServiceInitializer whose init accepts a Context and does nothing.
 */
package com.bytedance.i18n.business.topbuzzBase.service

import android.content.Context

class StartupInitializer : ServiceInitializer {
    override fun init(context: Context) {
        // no operation
    }
}
