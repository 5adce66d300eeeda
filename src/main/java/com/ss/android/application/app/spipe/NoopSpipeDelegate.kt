/*
 * Implements SpipeStore with fixed answers: getUser returns whatever was assigned to platform,
 * getUsers returns null, counts return 0, and contains, shouldShow and remove return false. Every
 * state, persistence and login hook is empty, so nothing is read, saved or cleared.
 */
package com.ss.android.application.app.spipe

import android.content.Context
import android.content.SharedPreferences
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.buzz.login.UserProfile
import com.ss.android.coremodel.SharePlatform

class NoopSpipeDelegate : SpipeStore {

    /**
     * The only state here. It starts null, and no method in this class assigns it, so clearState
     * and clearAll leave it as it is.
     */
    var platform: SharePlatform? = null

    override fun getUser(): SharePlatform? {
        return platform
    }

    override fun getUsers(): Array<SharePlatform>? {
        return null
    }

    override fun getCountFor(today: Boolean, platname: String): Int {
        return 0
    }

    override fun clearState() {
    }

    override fun writeTo(editor: SharedPreferences.Editor) {
    }

    override fun readFrom(sp: SharedPreferences) {
    }

    override fun onLogin(resp: UserProfile) {
    }

    override fun saveTo(expiredPlatform: String, context: Context?) {
    }

    override fun contains(platform: String): Boolean {
        return false
    }

    override fun shouldShow(hasSpipe: Boolean, info: AccountParams, isBtnCancelReplaceBgGone: Boolean): Boolean {
        return false
    }
    /**
     * Reports false, so a caller sees that no platform was removed.
     */
    override fun remove(platform: String): Boolean {
        return false
    }

    override fun clearAll() {
    }
}
