/*
 * Runs the work that follows an activity becoming visible: it notifies the guide service, decides
 * whether to refresh the logged-in user's info, then starts network, subscription, config, feed,
 * log and push setup and checks user settings. The refresh decision compares three ids held by the
 * UserSessionManager singleton (changeId, refreshingId and refreshedId) and the time since
 * lastRefreshTime. The later setup steps run on every call.
 */
package com.ss.android.application.app.core

import android.app.Activity
import android.content.Context
import com.bytedance.i18n.business.framework.legacy.service.network.NetworkService
import com.bytedance.i18n.business.subscribe.service.SubscribeServiceHolder
import com.bytedance.i18n.service.ServiceProvider
import com.ss.android.application.app.push.initializer.PushInitializer
import com.ss.android.application.app.push.initializer.PushInitializerRunnable
import com.ss.android.application.app.spipe.SpipeStore
import com.ss.android.application.social.account.AccountActivityService
import com.ss.android.framework.statistic.AppLog
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.network.utils.NetworkUtils

/**
 * visibleActivity is passed to the guide service and is also the context for the session check,
 * network init, config, feed and push steps.
 */
class AppController12Runnable(private val appController: AppController, private val visibleActivity: Activity) : Runnable {
    override fun run() {
        appController.guideService.onActivityVisible(visibleActivity)
        val userSession = UserSessionManager.getInstance()
        val activity = visibleActivity
        StringBuilder("SpipeData.onVisible(). mChangeId=").append(userSession.changeId).append(" mRefreshingId=").append(userSession.refreshingId)
            .append(",mRefreshedId=").append(userSession.refreshedId).append(" isLogin=").append(userSession.isLoggedIn())
        // A refresh is considered only when the current change is not already being refreshed,
        // refresh is enabled and a user is logged in.
        if (userSession.changeId != userSession.refreshingId && userSession.refreshEnabled && userSession.isLoggedIn()) {
            val currentTimeMillis = System.currentTimeMillis()
            // A pending change is refreshed after a short delay, an already refreshed one only after a long one
            if (userSession.changeId != userSession.refreshedId && currentTimeMillis - userSession.lastRefreshTime > 25000L
                || userSession.changeId == userSession.refreshedId && currentTimeMillis - userSession.lastRefreshTime > 1200000L) {
                // On an account screen or without network the refresh is skipped and no id
                // changes, so the next visible activity checks again.
                if (ServiceProvider.get(AccountActivityService::class.java).isAccountActivity(activity)) {
                    StringBuilder("SpipeData.onVisible() return. isAccountActivity. ").append(activity)
                } else if (NetworkUtils.isNetworkAvailable(activity)) {
                    // Marking the change as refreshing first makes later runs fail the first check
                    // above for this change id, so it is not requested twice.
                    userSession.refreshingId = userSession.changeId
                    // The token is null when SpipeStore holds no account.
                    userSession.refreshUserInfo(activity, if (ServiceProvider.get(SpipeStore::class.java).getAccount() == null) null else ServiceProvider.get(SpipeStore::class.java).getAccount().token, userSession.refreshingId, 0, false)
                }
            }
        }
        // These steps run on every call, whether or not a refresh started above.
        ServiceProvider.get(NetworkService::class.java).init(visibleActivity)
        SubscribeServiceHolder.Companion.getInstance().refreshSubscriptions(false)
        appController.maybeFetchConfig(visibleActivity)
        appController.loadBuzzFeed(visibleActivity, false, 101)
        AppLog.getInstance(appController.appContext).sendLogAsync(false)
        val context: Context = visibleActivity
        // Push setup is started only once, in the background
        if (!PushInitializer.initialized) {
            // The flag is set before the task is queued, so a later run does not queue a second
            // push setup.
            PushInitializer.initialized = true
            val applicationContext = context.applicationContext
            // Only the application context is handed to the background task, not the activity.
            NetworkThreads.execute(PushInitializerRunnable(applicationContext))
        }
        appController.checkUserSettingsSync()
        val controller = appController
    }
}
