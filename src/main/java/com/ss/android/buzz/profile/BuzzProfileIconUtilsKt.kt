/*
 * Builds a per-user key for an icon's tip by joining the user id, icon id, tip id and tip type
 * with underscores.
 */
package com.ss.android.buzz.profile

import com.ss.android.application.app.core.UserSessionManager

/**
 * Key of an icon's tip for the current user.
 */
fun BuzzProfileIconModel.getUniqueKey(): String {
    // For user 5, icon 7 and no tip info, the key is 5_7_0_0.
    return StringBuilder().apply {
        append(UserSessionManager.getInstance().userId).append("_")
        append(this@getUniqueKey.iconId).append("_")
        append(this@getUniqueKey.tipInfo?.tipId ?: 0).append("_")
        append(this@getUniqueKey.tipInfo?.tipType ?: 0)
    }.toString()
}
