package com.bytedance.i18n.business.framework.legacy.service.shortcut

import android.content.Context

/**
 * Makes the app-shortcut service for a context.
 */
interface ServiceFactory {
    fun createService(context: Context): ShortcutApi
}
