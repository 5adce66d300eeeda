/*
 * Reports whether the launch privacy dialog is enabled, according to the registered
 * PrivacyAuthorizeService.
 */
package com.ss.android.buzz

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.buzz.privacy.PrivacyAuthorizeService

internal fun BuzzMainActivity.enableLaunchPrivacyAuthorizeDialog(): Boolean {
    return ServiceRegistry.getFirst(PrivacyAuthorizeService::class.java).isLaunchDialogEnabled()
}
