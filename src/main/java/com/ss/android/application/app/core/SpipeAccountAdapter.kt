/*
 * Implements AccountService by passing each call on to existing session and login helpers. The
 * user properties read UserSessionManager's singleton on every access, the login methods go to
 * LoginHelper, and SocialHintFactory builds the share dialog. Nothing is cached here, so each read
 * reflects the session at that moment.
 */
package com.ss.android.application.app.core

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.ss.android.application.app.spipe.LoginHelper
import com.ss.android.application.social.BaseShareDialog
import com.ss.android.application.social.SocialHintFactory
import com.ss.android.buzz.account.AccountService
import com.ss.android.framework.statistic.event2.EventParams
import kotlinx.coroutines.Deferred

class SpipeAccountAdapter : AccountService {

    override val userId: Long
        get() = UserSessionManager.getInstance().userId

    override val userAuthInfo: String
        get() = UserSessionManager.getInstance().userAuthInfo

    override val isLoggedIn: Boolean
        get() = UserSessionManager.getInstance().isLoggedIn

    override val avatarUrl: String
        get() = UserSessionManager.getInstance().avatarUrl

    override val userName: String
        get() = UserSessionManager.getInstance().userName

    override fun isCurrentUser(targetId: Long): Boolean {
        // Any id of zero or below counts as the current user. For example, isCurrentUser(0) is
        // true whatever the session holds, while isCurrentUser(42) is true only if userId is 42.
        return targetId <= 0 || userId == targetId
    }

    override suspend fun showLogin(activity: AppCompatActivity, loginFrom: String): Deferred<Boolean> {
        // Without a style argument the login uses "default", the same as calling the overload
        // below with "default".
        return LoginHelper.ensureLoggedIn(activity, loginFrom, "default")
    }

    override fun startLogin(context: AppCompatActivity, loginFrom: String, actionBlock: () -> Unit) {
        LoginHelper.startFlowWithCallback(context as FragmentActivity, loginFrom, actionBlock)
    }

    override suspend fun showLogin(activity: AppCompatActivity, loginFrom: String, style: String): Deferred<Boolean> {
        return LoginHelper.ensureLoggedIn(activity, loginFrom, style)
    }

    override fun createShareDialog(context: Context, loginFrom: String, helper: EventParams, shareId: Int): BaseShareDialog {
        // The dialog gets the source name, the event params and the fixed "default" style.
        return SocialHintFactory.createBuilder(context).createFromName(loginFrom).createFromEvent(helper).setStyle("default").build()
    }

    override fun startLogin(context: AppCompatActivity, loginFrom: String, actionBlock: () -> Unit, loginLayoutStyle: String) {
        LoginHelper.loginWithActionStyle(context as FragmentActivity, loginFrom, actionBlock, loginLayoutStyle)
    }
}
