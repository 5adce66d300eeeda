package com.ss.android.buzz.account

import com.ss.android.application.app.core.UserSessionManager

/**
 * The signed-in account as the app's screens ask for it.
 */
object AccountUtils {

    /** The signed-in user's id; 0 when nobody is signed in. */
    @JvmStatic
    fun getUserId(): Long = UserSessionManager.getInstance().userId
}
