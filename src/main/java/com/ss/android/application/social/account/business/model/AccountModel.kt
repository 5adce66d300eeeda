package com.ss.android.application.social.account.business.model

import android.content.Context
import com.bytedance.sdk.account.c_2
import com.bytedance.sdk.account.d_2
import com.ss.android.application.social.account.business.model.SocialAccountModels.AccountActionListener
import com.ss.android.application.social.account.business.model.SocialAccountModels.LoginCallback
import com.ss.android.application.social.account.business.model.SocialAccountModels.UserInfoCallback
import com.ss.android.application.social.account.manager.SocialAccountManager
import com.ss.android.application.social.account.callback.AccountCallbackHub
import com.ss.android.application.social.account.service.event.model.AccountEventParams
import com.ss.android.application.social.account.service.network.AccountNetworkClient
import com.ss.android.buzz.login.UserProfile
import com.ss.android.buzz.login.toUserInfo
import com.ss.android.buzz.login.toUserInfoDataResp
import com.ss.android.coremodel.SharePlatform
import com.ss.android.utils.GsonProvider
import java.net.URI
import java.net.URISyntaxException
import org.apache.http.HttpStatus
import org.apache.http.client.HttpResponseException

/**
 * Every request except requestPage calls ensureInitialized first, so the account SDK is set up
 * before use.
 */
class AccountModel : AccountRequests {

    override fun requestWithAuth(
        context: Context,
        code: String?,
        info: String?,
        callback: com.bytedance.sdk.account.g.b.a.a_2,
    ) {
        ensureInitialized(context)

        com.bytedance.sdk.account.e.d.a(context)
            .a(code, info, null, null, object : com.bytedance.sdk.account.g.b.a.a_2 {
                override fun e(response: com.bytedance.sdk.account.a.a.b?) {
                    // Routes this entry point into the single-argument success handler; the cast
                    // checks only the outer type, because the type argument is erased.
                    a(response as com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.a_2>?)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.a_2>?) {
                    // The caller's callback runs before the event is reported, on every outcome.
                    callback.a(response)
                    val params = AccountEventParams()
                    params.result = "success"
                    // Every outcome of this request is reported with platform "phone" and action
                    // "bond"; only result and errorCode differ.
                    params.platform = "phone"
                    params.action = "bond"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.b?, err: String?) {
                    val failure = response as com.bytedance.sdk.account.a.a.d<*>?
                    callback.a(failure, err)
                    val params = AccountEventParams()
                    params.result = "failed"
                    // Requires a non-null response; the callback has already been called by this
                    // point.
                    params.errorCode = failure!!.b.toString()
                    params.platform = "phone"
                    params.action = "bond"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.a_2>?, code: Int) {
                    callback.a(response, code)
                    val params = AccountEventParams()
                    params.result = "failed"
                    params.errorCode = response!!.b.toString()
                    params.platform = "phone"
                    params.action = "bond"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }
            })
    }

    override fun requestWithBody(
        context: Context,
        code: String?,
        body: String?,
        info: String?,
        callback: com.bytedance.sdk.account.g.b.a.b,
    ) {
        ensureInitialized(context)

        com.bytedance.sdk.account.e.d.a(context)
            .a(code, body, info, object : com.bytedance.sdk.account.g.b.a.b {
                override fun e(response: com.bytedance.sdk.account.a.a.b?) {
                    a(response as com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.b>?)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.b>?) {
                    callback.a(response)
                    val params = AccountEventParams()
                    params.result = "success"
                    params.platform = "phone"
                    // Same reporting as requestWithAuth, but with action "change".
                    params.action = "change"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.b?, err: String?) {
                    val failure = response as com.bytedance.sdk.account.a.a.d<*>?
                    callback.a(failure, err)
                    val params = AccountEventParams()
                    params.result = "failed"
                    params.errorCode = failure!!.b.toString()
                    params.platform = "phone"
                    params.action = "change"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.b>?, code: Int) {
                    callback.a(response, code)
                    val params = AccountEventParams()
                    params.result = "failed"
                    params.errorCode = response!!.b.toString()
                    params.platform = "phone"
                    params.action = "change"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }
            })
    }

    override fun requestPaged(
        context: Context,
        code: String?,
        info: String?,
        type: Int,
        scene: Int,
        callback: com.bytedance.sdk.account.g.b.a.h?,
    ) {
        ensureInitialized(context)
        // The callback goes straight to the SDK, so this request reports no event.
        com.bytedance.sdk.account.e.d.a(context)
            .a(code, info, type, scene, null, -1, 1, callback)
    }

    override fun requestWithOptions(
        context: Context,
        code: String?,
        phone: String?,
        options: String?,
        callback: com.bytedance.sdk.account.g.b.a.g?,
    ) {
        ensureInitialized(context)
        com.bytedance.sdk.account.e.d.a(context)
            .a(code, phone, options, object : com.bytedance.sdk.account.g.b.a.g {
                override fun e(response: com.bytedance.sdk.account.a.a.b?) {
                    a(response as com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.g>?)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.g>?) {
                    // Success is deferred through notifyLoginResult; the two failure paths below
                    // call the callback directly and report no event.
                    notifyLoginResult(this@AccountModel, response, callback)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.b?, err: String?) {
                    val failure = response as com.bytedance.sdk.account.a.a.d<*>?
                    callback?.a(failure, err)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.g>?, code: Int) {
                    callback?.a(response, code)
                }
            })
    }

    override fun requestWithCode(
        context: Context,
        code: String?,
        count: String?,
        callback: com.bytedance.sdk.account.g.b.a.f?,
    ) {
        ensureInitialized(context)
        com.bytedance.sdk.account.e.d.a(context)
            .a(code, count, object : com.bytedance.sdk.account.g.b.a.f {
                override fun e(response: com.bytedance.sdk.account.a.a.b?) {
                    a(response as com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.f>?)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.f>?) {
                    notifyLoginResult(this@AccountModel, response, callback)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.b?, err: String?) {
                    val failure = response as com.bytedance.sdk.account.a.a.d<*>?
                    callback?.a(failure, err)
                }

                override fun a(response: com.bytedance.sdk.account.a.a.d<com.bytedance.sdk.account.g.a.f>?, code: Int) {
                    callback?.a(response, code)
                }
            })
    }

    // Sets up the account SDK when it has no configuration yet or is not ready to report one.
    private fun ensureInitialized(context: Context) {
        try {
            if (com.ss.android.account.c.a() == null) {
                initAccountSdk(context)
            }
        } catch (e: IllegalStateException) {
            // Also reached when initAccountSdk throws IllegalStateException inside the try, which
            // makes a second attempt; a failure here propagates.
            initAccountSdk(context)
        }
    }

    private fun initAccountSdk(context: Context) {
        // The SDK receives only the application context, whatever context the request passed in.
        val app = context.applicationContext
        com.ss.android.account.c.a(object : com.ss.android.h {

            override fun d(): Boolean {
                return SocialAccountManager.getInstance().isTestEnvironment()
            }

            private fun extractHost(path: String): String =
                try {
                    // Falls back to an empty host when the built URL is not a valid URI.
                    URI(AccountNetworkClient.getInstance().buildUrl(path)).host
                } catch (e: URISyntaxException) {
                    ""
                }

            // Host of the base URL built from an empty path.
            override fun a(): String = extractHost("")

            override fun c(): c_2 {
                return object : c_2 {
                    override fun a(type: Int, url: String?): String {
                        return AccountNetworkClient.getInstance().executeGet(url)
                    }

                    override fun a(context: Context?, exception: Throwable?): Int {
                        // HTTP 503 maps to -19, any other HttpResponseException to -16, and every
                        // other throwable, including null, to 0.
                        if (exception is HttpResponseException) {
                            if (exception.statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                                return -19
                            }
                            return -16
                        }
                        return 0
                    }

                    override fun a(
                        type: Int,
                        url: String,
                        params: MutableMap<String, String>?,
                    ): String {
                        // the send-code endpoint needs the language for the SMS text
                        if (url.contains("/passport/mobile/send_code/v1/")) {
                            // Overwrites any app_language the caller set; for this endpoint the
                            // params map must be non-null.
                            params!!["app_language"] = "en"
                        }
                        return AccountNetworkClient.getInstance().executePost(url, params)
                    }

                }
            }

            override fun b(): Context {
                return app
            }
        })
    }

    override fun getStatus(context: Context): Int {
        ensureInitialized(context)
        val accountManager = com.bytedance.sdk.account.d.b.a(context)
        return accountManager.a()
    }

    override fun submitListener(context: Context, listener: AccountActionListener?) {
        ensureInitialized(context)
        com.bytedance.sdk.account.e.d.a(context)
            .a(object : com.bytedance.sdk.account.a.a.a_2<com.bytedance.sdk.account.a.a.b> {
                override fun a(response: com.bytedance.sdk.account.a.a.b?) {
                    // A null response or a null listener is ignored. A null error message reaches
                    // onError as an empty string.
                    val result = response as com.bytedance.sdk.account.a.a.c?
                    if (result != null && listener != null) {
                        if (result.a) {
                            listener.onSuccess()
                        } else {
                            listener.onError(result.b, result.c ?: "")
                        }
                    }
                }
            })
    }

    /**
     * The callback is not called here; it is handed to SocialAccountManager.runWhenReady inside a
     * LoginResultListener.
     */
    fun notifyLoginResult(
        model: AccountModel,
        response: com.bytedance.sdk.account.a.a.d<*>?,
        callback: d_2?,
    ) {
        SocialAccountManager.getInstance().runWhenReady(LoginResultListener(model, callback, response))
    }

    override fun updateTimestamp(
        context: Context,
        authCode: Long,
        callback: LoginCallback?,
    ) {
        ensureInitialized(context)
        com.bytedance.sdk.account.e.d.a(context)
            .a(authCode.toString(), object : com.bytedance.sdk.account.a.b.b {
                override fun e(response: com.bytedance.sdk.account.a.a.b?) {
                    // Success path; the response must be an f instance, or the cast throws.
                    val result = response as com.bytedance.sdk.account.a.d.f
                    val model = this@AccountModel
                    val loginCallback = callback
                    val data = result.g
                    // data.f is read twice: Gson parses it into UserProfile, and parseUserInfo
                    // combines it with data.d.
                    val user = GsonProvider.getGson().fromJson(
                        data.f.toString(),
                        UserProfile::class.java
                    )
                    val userInfo = LoginResultThread.parseUserInfo(data.f, data.d)
                    // The default platform starts blank. putAll adds one SharePlatform per key of
                    // data.b() and replaces any existing entry with the same key.
                    userInfo.defaultPlatform = SharePlatform(null, 0, 0)
                    userInfo.platformMap.putAll(
                        data.b().mapValues {
                            SharePlatform(it.value.b, 0, 0).apply {
                                loggedIn = it.value.d
                                nickname = it.value.e
                                accessToken = it.value.f
                            }
                        }
                    )
                    // The LoginCallbackSession is handed to runWhenReady, so the callback is not
                    // called here.
                    SocialAccountManager.getInstance()
                        .runWhenReady(LoginCallbackSession(model, loginCallback, user, userInfo))
                }

                override fun a(response: com.bytedance.sdk.account.a.a.b?, code: Int) {
                    val loginCallback = callback
                    // The failure passes only the code to the callback; no event is reported.
                    loginCallback?.onLoginFailed(code)
                }
            })
    }

    override fun requestByName(context: Context, id: String?, callback: com.bytedance.sdk.account.g.b.a.e?) {
        ensureInitialized(context)
        com.bytedance.sdk.account.d.b.a(context).a(id, callback)
    }

    override fun requestWithListener(context: Context, id: String?, listener: AccountActionListener?) {
        ensureInitialized(context)
        val loginApi = com.bytedance.sdk.account.e.d.b(context)
        loginApi.a(id, object : com.bytedance.sdk.account.a.a.a_2<com.bytedance.sdk.account.a.a.b> {
            override fun a(data: com.bytedance.sdk.account.a.a.b?) {
                val params = AccountEventParams()
                params.platform = id
                params.action = "unbond"
                // The event is reported even when the listener or data is null; result and
                // errorCode then stay unset.
                if (listener != null) {
                    if (data != null) {
                        if (data.a) {
                            listener.onSuccess()
                            params.result = "success"
                        } else {
                            listener.onError(data.b, data.c ?: "")
                            params.result = "failed"
                            params.errorCode = data.b.toString()
                        }
                    }
                }
                AccountCallbackHub.getInstance()
                    .onLoginStart(params, null)
            }

        })
    }

    override fun requestWithTimestamp(
        context: Context,
        type: String?,
        authCode: Long,
        enabled: Boolean,
        callback: com.bytedance.sdk.account.g.b.a.e?,
    ) {
        ensureInitialized(context)
        val accountManager = com.bytedance.sdk.account.d.b.a(context)
        accountManager.a(authCode)
        accountManager.a(type, enabled, callback)
    }

    override fun refreshUserInfo(
        context: Context,
        platform: String?,
        authCode: Int,
        expiresIn: Int,
        checkLive: Boolean?,
        callback: UserInfoCallback?,
    ) {
        // Unlike the other requests, this does not call ensureInitialized, and each call starts a
        // new LoginResultThread.
        LoginResultThread(context, platform, authCode, expiresIn, checkLive, callback).start()
    }

    /**
     * On success, forwards the stored response to callback, then updates the user info and reports
     * a successful login with code 0.
     */
    class LoginResultListener(
        val model: AccountModel,
        val callback: d_2?,
        val response: com.bytedance.sdk.account.a.a.d<*>?
    ) : AccountActionListener {

        override fun onSuccess() {
            callback?.a(response)
            SocialAccountManager.getInstance()
                .updateUserInfo(toUserInfoDataResp(response!!.g as com.bytedance.sdk.account.g.a.c))
            SocialAccountManager.getInstance()
                .onLoginResult(
                    true,
                    0,
                    toUserInfo(toUserInfoDataResp(response.g as com.bytedance.sdk.account.g.a.c))
                )
        }

        override fun onError(code: Int, message: String?) {

        }
    }

    /**
     * Forwards the parsed profile and the account params to callback only on success.
     */
    class LoginCallbackSession(
        val model: AccountModel,
        val callback: LoginCallback?,
        val data: UserProfile?,
        val userInfo: AccountParams
    ) : AccountActionListener {

        override fun onSuccess() {
            callback?.onLoginCompleted(data, userInfo)
        }

        override fun onError(code: Int, message: String?) {

        }
    }
}
