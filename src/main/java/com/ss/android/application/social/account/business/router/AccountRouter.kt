/*
 * Starts the login screen for a platform and can register an AccountCallback beforehand.
 * loginWithCallback adds the callback to the shared ListenerRegistry list, skipping duplicates,
 * and then calls doLogin. doLogin builds the SSOActivity intent with createLoginIntent and
 * launches it, or reports a failure when no context is given.
 */
package com.ss.android.application.social.account.business.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.ss.android.application.social.account.business.model.ListenerRegistry
import com.ss.android.application.social.account.business.model.callback.AccountCallback
import com.ss.android.application.social.account.business.view.SSOActivity
import com.ss.android.application.social.account.business.view.WebOAuthActivity
import com.ss.android.buzz.account.LoginReporter

/**
 * Router Object for Account Functionalities
 */

class AccountRouter(context: Context?) :
    AccountRouterApi {
    var context: Context? = null

    /**
     * Only the application context is kept, so the router does not hold an Activity; a null
     * argument leaves context null.
     */
    init {
        context?.apply {
            this@AccountRouter.context = applicationContext
        }
    }

    override fun isLoginActivity(activity: Context?): Boolean {
        return when (activity) {
            is SSOActivity -> true
            is WebOAuthActivity -> true
            else -> false
        }
    }

    override fun createLoginIntent(context: Context, platform: String?): Intent {
        return Intent(context, SSOActivity::class.java).apply {
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK; this
            // assignment replaces all other flags.
            if (context !is Activity) {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            putExtra("platform", platform)
        }
    }

    override fun doLogin(context: Context?, platform: String?, bundle: Bundle?) {
        if (context == null) {
            // report the missing context as a login failure
            LoginReporter.reportLoginFailure(platform ?: "", -10001, "context in AccountRouter.doLogin() is null")
            return
        }
        val intent = createLoginIntent(context, platform)
        // Bundle extras are merged after the platform extra, so a "platform" key in the bundle
        // overrides it.
        bundle?.run { intent.putExtras(bundle) }
        context.startActivity(intent)
    }

    override fun loginWithCallback(
        context: Context?,
        platform: String?,
        bundle: Bundle?,
        callback: AccountCallback
    ) {
        val listeners = ListenerRegistry.instance.listeners
        if (!listeners.contains(callback)) {
            listeners.add(callback)
        }
        doLogin(context, platform, bundle)
    }
}
