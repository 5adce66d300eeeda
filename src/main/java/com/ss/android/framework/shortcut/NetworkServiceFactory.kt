/*
 * Selects the ShortcutApi implementation from the device's API level.
 */
package com.ss.android.framework.shortcut

import android.content.Context
import android.os.Build
import com.bytedance.i18n.business.framework.legacy.service.shortcut.ServiceFactory
import com.bytedance.i18n.business.framework.legacy.service.shortcut.ShortcutApi

/**
 * [ServiceFactory] that is responsible for creating [ShortcutApi] service.
 */
class NetworkServiceFactory : ServiceFactory {
    override fun createService(context: Context): ShortcutApi {
        // Android 7.1 (N_MR1) added app shortcuts, so older devices get the no-op service.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutService(context)
        } else {
            NoopShortcutService()
        }
    }
}
