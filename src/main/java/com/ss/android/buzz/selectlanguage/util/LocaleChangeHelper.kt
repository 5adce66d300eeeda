/*
 * Holds two private suspend helpers that wait a fixed time before acting. One reports a language
 * selection after 5 seconds with an empty view tab.
 */
package com.ss.android.buzz.selectlanguage.util

import android.content.Context
import com.bytedance.i18n.business.framework.push.service.PushConfigService
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.framework.locale.SettingLocaleEntity
import kotlinx.coroutines.delay

private suspend fun delayedLogLanguageSelection(
    entity: SettingLocaleEntity,
    context: Context?,
    position: String
) {
    delay(5000L)
    LocaleSelectionManager.logLanguageSelection(entity, context, position, "")
}

private suspend fun delayedHandleLanguageChanged() {
    delay(15000L)
    // The other waits 15 seconds and then notifies the push config service, only if one is
    // registered.
    ServiceRegistry.getFirstOrNull(PushConfigService::class.java)?.handleAppLanguageChanged()
}
