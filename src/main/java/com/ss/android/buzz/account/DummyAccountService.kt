package com.ss.android.buzz.account

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.am
import kotlinx.coroutines.u

/**
 * An empty implementation of the service.
 */
class DummyAccountService : AccountService {
    /**
     * Always returns 0 as the user ID, and that value also ends up in feed cache keys.
     */
    override fun getUserID() = 0L
    override fun createLoginDialog(
        context: Context,
        loginFrom: String,
        helper: EventParams,
        style: Int
    ): BaseShareDialog? {
        return null
    }

    override fun showLoginDialog(context: AppCompatActivity, loginFrom: String, actionBlock: () -> Unit) {
    }

    override fun showLoginDialog(context: AppCompatActivity, loginFrom: String, actionBlock: () -> Unit, loginLayoutStyle: String) {
    }

    /**
     * Both login checks return u.a(null) without showing any login.
     */
    override suspend fun checkLogin(context: AppCompatActivity?, loginReason: String?): am<Boolean?> = u.a(null)

    override suspend fun checkLoginWithCode(
        context: AppCompatActivity?,
        loginReason: String?,
        code: String?
    ): am<Boolean?> = u.a(null)

    override fun getRefreshToken(): String? {
        return null
    }

    /**
     * Always reports no binding and no sign-in.
     */
    override fun isBound(userId: Long) = false

    override fun isSignedIn(): Boolean = false

    override fun getTestLabel() = "test"

    override fun getSessionKey() = ""
}
