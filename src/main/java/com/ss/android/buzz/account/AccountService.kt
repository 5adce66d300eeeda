package com.ss.android.buzz.account

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.Deferred

interface AccountService {
    val userId: Long

    val userAuthInfo: String

    val isLoggedIn: Boolean

    val avatarUrl: String

    val userName: String

    fun isCurrentUser(targetId: Long): Boolean

    /**
     * Shows the login UI; the Deferred completes with true once the user is logged in.
     */
    suspend fun showLogin(activity: AppCompatActivity, loginFrom: String): Deferred<Boolean>

    /**
     * Same as the two-argument overload, with the login layout style.
     */
    suspend fun showLogin(activity: AppCompatActivity, loginFrom: String, style: String): Deferred<Boolean>

    fun startLogin(context: AppCompatActivity, loginFrom: String, actionBlock: () -> Unit)

    fun startLogin(context: AppCompatActivity, loginFrom: String, actionBlock: () -> Unit, loginLayoutStyle: String)

    fun createShareDialog(context: Context, loginFrom: String, helper: EventParams, shareId: Int): BaseShareDialog?

    /**
     * Plain callback that reports success as a boolean.
     */
    interface LoginCallback {
        fun onResult(success: Boolean)
    }
}
