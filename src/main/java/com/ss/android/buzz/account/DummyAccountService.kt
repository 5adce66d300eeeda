/*
 * Answers AccountService calls as if no account is signed in: user id 0, not logged in, empty
 * name, avatar and auth info, and no share dialog. Both startLogin overloads do nothing and never
 * invoke actionBlock, so a caller waiting on that block gets no callback.
 */
package com.ss.android.buzz.account

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred

/**
 * An empty implementation of the service.
 */
class DummyAccountService : AccountService {
    override val userId: Long = 0L
    override fun createShareDialog(
        context: Context,
        loginFrom: String,
        helper: EventParams,
        style: Int
    ): BaseShareDialog? {
        return null
    }

    override fun startLogin(context: AppCompatActivity, loginFrom: String, actionBlock: () -> Unit) {
    }

    override fun startLogin(context: AppCompatActivity, loginFrom: String, actionBlock: () -> Unit, loginLayoutStyle: String) {
    }

    /**
     * Both logins complete at once with false, without showing any login.
     */
    override suspend fun showLogin(activity: AppCompatActivity, loginFrom: String): Deferred<Boolean> = CompletableDeferred(false)

    /**
     * Like the two-argument form, ignores style and returns a Deferred that is already complete
     * with false.
     */
    override suspend fun showLogin(
        activity: AppCompatActivity,
        loginFrom: String,
        style: String
    ): Deferred<Boolean> = CompletableDeferred(false)

    fun getRefreshToken(): String? {
        return null
    }

    /**
     * Reports no binding for any user id.
     */
    fun isBound(userId: Long) = false

    override val isLoggedIn: Boolean = false

    override val userAuthInfo: String = ""

    override val avatarUrl: String = ""

    override val userName: String = ""

    /**
     * Returns false for every id, including 0.
     */
    override fun isCurrentUser(targetId: Long): Boolean = false

    fun getTestLabel() = "test"

    fun getSessionKey() = ""
}
