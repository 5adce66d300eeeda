package com.ss.android.buzz

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.switchaccount.SwitchAccountDialogHost

// The avatar is shown only for a logged-in user who can switch between more than one account.
internal fun BuzzMainFragment.needShowAvatar(): Boolean {
    val profileTools = ServiceRegistry.getFirst(SwitchAccountDialogHost::class.java)
    val accountDialogState = profileTools.dialogState
    // All three conditions must hold, so a logged-in user with exactly one account sees no avatar.
    return accountDialogState.isSwitchEnabled && UserSessionManager.getInstance()
        .isLoggedIn() && accountDialogState.accountCount > 1
}
