/*
 * Implements AccountManagerService by forwarding each call to the app's own components:
 * UserSessionManager for login state and listeners, a SpipeStore and SpipeSession taken from
 * ServiceRegistry, CallbackUtils for OAuth results, and WebViewUtils and WebUtils for web views.
 * Methods that use SpipeStore or SpipeSession apply !! to getFirstOrNull, so they throw if no
 * implementation is registered. The class keeps no state of its own. Login-with-callback relies on
 * EventBus, pairing a temporary subscriber with a route to the profile update page.
 */
package com.ss.android.application.social.impl

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebView
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.google.gson.reflect.TypeToken
import com.ss.android.application.app.core.AppController
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.app.core.WebUtils
import com.ss.android.application.app.spipe.SpipeSession
import com.ss.android.application.app.spipe.SpipeStore
import com.ss.android.application.social.account.AccountManagerService
import com.ss.android.application.social.account.business.model.AccountParams
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.application.social.account.business.view.LoginResultCallback
import com.ss.android.buzz.login.UserProfile
import com.ss.android.coremodel.SharePlatform
import com.ss.android.framework.hybird.WebViewUtils
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.api.AbsApiThread
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.app.LocaleManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Locale

class SocialBridgeImpl : AccountManagerService {
    override fun getApiVersion(): Int = BaseUrls.API_VERSION

    override fun isLoginBlocked(): Boolean {
        // Login counts as blocked exactly in debug builds.
        return AppConfig.DEBUG_BUILD
    }

    override fun isPlatformSupported(shareUserKey: String): Boolean {
        return ServiceRegistry.getFirstOrNull(SpipeStore::class.java)!!.contains(shareUserKey)
    }

    override fun isRepeatBindError(
        requestCode: Int,
        resultData: Intent?
    ): Boolean {
        return CallbackUtils.isConnectSwitchCallback(requestCode, resultData)
    }

    override fun handleOAuthResult(
        context: Context,
        requestCode: Int,
        resultData: Intent?
    ): Boolean {
        return CallbackUtils.handleConnectCallback(context, requestCode, resultData)
    }

    override fun notifyStateChanged(
        isLogin: Boolean,
        loginFrom: Int,
        params: AccountParams
    ) {
        UserSessionManager.getInstance().notifyStateChangedAsync(isLogin, loginFrom, params)
    }

    override fun getLocaleOverride(): Locale? {
        AppController.getInstance()
        return LocaleManager.getInstance().currentLocale
    }

    override fun getSharePlatforms(): Array<SharePlatform> {
        return ServiceRegistry.getFirstOrNull(SpipeStore::class.java)!!.getUsers()
    }

    override fun getPassportParams(): Map<String, String>? {
        // Returns null when APP_NAME is empty. Otherwise it tries to read APP_NAME as a JSON
        // object of string pairs, and any parse failure also ends in null. For example, a value of
        // {"k":"v"} yields a one-entry map.
        return if (TextUtils.isEmpty(AppConfig.APP_NAME)) {
            null
        } else {
            var extraInfo: Map<String, String>? = null
            try {
                val type = object : TypeToken<Map<String, String>>() {}.type
                extraInfo = GsonProvider.getGson().fromJson(AppConfig.APP_NAME, type)
            } catch (ignored: Exception) {
            }

            extraInfo
        }
    }

    override fun removeLoginResultCallback(listener: LoginResultCallback) {
        UserSessionManager.getInstance().removeListener(listener)
    }

    override fun isSessionValid(shareUserKey: String): Boolean {
        return ServiceRegistry.getFirstOrNull(SpipeStore::class.java)!!.remove(shareUserKey)
    }

    override fun onWebViewDestroy(webView: WebView) {
        WebViewUtils.releaseWebView(webView)
    }

    override fun handleAccountAction(actionListener: AccountActionListener?) {
        // When logged in, the listener is notified only once SpipeSession reports ready; when
        // logged out, it is notified at once. A null listener means nothing is notified on either
        // path.
        if (UserSessionManager.getInstance().isLoggedIn) {
            ServiceRegistry.getFirstOrNull(SpipeSession::class.java)!!.runWhenReady { actionListener?.onSuccess() }
        } else {
            actionListener?.onSuccess()
        }
    }

    override fun addLoginResultCallback(listener: LoginResultCallback) {
        UserSessionManager.getInstance().addListener(listener)
    }

    override fun onLoginSuccess(profile: UserProfile) {
        UserSessionManager.getInstance().onLoginSuccess(profile)
    }

    override fun onWebViewPause(context: Context, webView: WebView) {
        WebViewUtils.cleanupOnFinish(context, webView)
    }

    override fun onRecommendAuthAccepted(context: Context, item: SharePlatform) {
        // The verified flag is set and persisted before the network call, so the local state does
        // not depend on the request succeeding.
        item.verified = true
        UserSessionManager.getInstance().saveToPrefs()

        // For a platform key of abc, the URL is the sub URL for /2/data/v2/app_share/ followed by
        // ?platform=abc. The request runs on its own low-priority thread and its result is
        // ignored.
        val url =
            BaseUrls.subUrl("/2/data/v2/app_share/") + "?platform=" + item.platformKey
        CallbackUtils.ShareAppRequestThread(
            url,
            "ShareAppUponAuth",
            AbsApiThread.Priority.LOW
        ).start()
    }


    override fun loadAuthPage(url: String, webView: WebView) {
        WebUtils.loadUrlWithHeaders(
            url,
            webView,
            null,
            true,
            false
        )
    }

    override fun requestLogin(activityContext: Context, source: String?, showGoogle: Boolean?) {
        UserSessionManager.getInstance().requestLogin(activityContext, source, showGoogle)
    }

    override fun requestLoginWithCallback(
        context: Context,
        eventParams: EventParams,
        onDone: Runnable,
        position: Int,
        entrance: String?
    ) {
        // One-shot subscriber: runs the callback once the profile flow reports back
        EventBus.getDefault().register(object {
            @Subscribe(threadMode = ThreadMode.MAIN)
            fun onEvent(event: EmptyHolder) {
                // onDone runs on the main thread. Unregistering right after keeps it to a single
                // run, even if more EmptyHolder events are posted later.
                onDone.run()
                EventBus.getDefault().unregister(this)
            }
        })

        // The subscriber is registered before the route opens, so an EmptyHolder posted when the
        // profile flow finishes already has a listener waiting. eventParams are attached as a
        // bundle, and entrance is passed as login_style.
        SmartRouter.buildRoute(context, "//topbuzz/buzz/update_profile")
            .withParam("arouter_extra_bundle_9527", eventParams.attachToBundle(null))
            .withParam("login_style", entrance)
            .open()
    }
}
