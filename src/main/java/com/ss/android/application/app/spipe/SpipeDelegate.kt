/*
 * Implements SpipeStore by passing each call, with its arguments unchanged, to the PlatformManager
 * object held in impl and returning that result. It keeps no state of its own. Stored users,
 * counts and login data live in PlatformManager, and any other code using that object shares them.
 */
package com.ss.android.application.app.spipe

import android.content.Context
import android.content.SharedPreferences
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.buzz.login.UserProfile
import com.ss.android.coremodel.SharePlatform

class SpipeDelegate() : SpipeStore {

    /**
     * Refers to the PlatformManager object itself, not a new instance, so every SpipeDelegate
     * reads and changes the same state.
     */
    val impl = PlatformManager

    override fun getUser(): SharePlatform? {
        return impl.getUser()
    }

    override fun getUsers(): Array<SharePlatform>? {
        return impl.getUsers()
    }

    override fun getCountFor(today: Boolean, platname: String): Int {
        return impl.getCountFor(today, platname)
    }

    override fun clearState() {
        impl.clearState()
    }

    override fun writeTo(editor: SharedPreferences.Editor) {
        impl.writeTo(editor)
    }

    override fun readFrom(sp: SharedPreferences) {
        impl.readFrom(sp)
    }

    override fun onLogin(resp: UserProfile) {
        impl.onLogin(resp)
    }


    /**
     * A null context is passed on as it is; what happens then is up to PlatformManager.
     */
    override fun saveTo(expiredPlatform: String, context: Context?) {
        impl.saveTo(expiredPlatform, context)
    }

    override fun contains(platform: String): Boolean {
        return impl.contains(platform)
    }

    override fun shouldShow(hasSpipe: Boolean, info: AccountParams, isBtnCancelReplaceBgGone: Boolean): Boolean {
        return impl.shouldShow(hasSpipe, info, isBtnCancelReplaceBgGone)
    }

    override fun remove(platform: String): Boolean = impl.remove(platform)

    override fun clearAll() {
        impl.clearAll()
    }
}
