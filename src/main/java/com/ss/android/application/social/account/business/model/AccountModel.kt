/*
 * Wraps the account SDK's mobile API behind AccountRequests. Each method turns the caller's
 * arguments into one SDK call and usually wraps the caller's callback in an adapter. Bind,
 * change-mobile and unbind results are also reported to AccountCallbackHub as AuthParams records
 * holding a success or failed code, a platform and an action label. SMS-login and account-switch
 * successes are not handed straight to the caller; they are posted to the main thread through
 * LoginResultListener or LoginCallbackSession. The companion object creates the SDK configuration
 * lazily on first use, routing all SDK networking through AccountApiProxy.
 */
package com.ss.android.application.social.account.business.model

import android.content.Context
import com.account.sdk.AccountSdkRequests
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.sdk.account.api.account.SwitchAccountCallback
import com.bytedance.sdk.account.api.response.BaseResponse
import com.bytedance.sdk.account.api.response.BaseResponseCallback
import com.bytedance.sdk.account.api.response.DataResponse
import com.bytedance.sdk.account.api.response.UserResponse
import com.bytedance.sdk.account.data.MobileBindData
import com.bytedance.sdk.account.data.MobileChangeData
import com.bytedance.sdk.account.data.TicketData
import com.bytedance.sdk.account.phone.task.callback.BindMobileCallback
import com.bytedance.sdk.account.phone.task.callback.ChangeMobileCallback
import com.bytedance.sdk.account.phone.task.callback.GsmaLoginListener
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback
import com.bytedance.sdk.account.phone.task.callback.SmsLoginCallback
import com.bytedance.sdk.account.phone.task.callback.SmsLoginContinueCallback
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.application.social.account.api.AccountApiProxy
import com.ss.android.application.social.account.business.model.callback.AccountActionListener
import com.ss.android.application.social.account.business.model.callback.LoginCallback
import com.ss.android.application.social.account.business.model.callback.UserInfoCallback
import com.ss.android.application.social.account.callback.AccountCallbackHub
import com.ss.android.application.social.account.callback.LoginModels
import com.ss.android.buzz.login.UserProfile
import com.ss.android.buzz.login.toUserInfo
import com.ss.android.buzz.login.toUserInfoDataResp
import com.ss.android.coremodel.SharePlatform
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.threadpool.NetworkThreads
import com.ss.android.utils.GsonProvider
import java.net.URI
import java.net.URISyntaxException
import org.apache.http.HttpStatus
import org.apache.http.client.HttpResponseException

/**
 * Every request except refreshUserInfo calls ensureAccountInitialized first, so the account SDK is
 * set up before use.
 */
class AccountModel : AccountRequests {

    /**
     * Binds a mobile number and mirrors each outcome to the hub after calling the caller's
     * callback. The hub record has platform "phone" and secret "bond", and on failure the SDK
     * error code as token, so errorCode 1005 yields token "1005".
     */
    override fun requestWithAuth(
        context: Context,
        code: String?,
        info: String?,
        callback: BindMobileCallback,
    ) {
        ensureAccountInitialized(context)

        AccountSdkRequests.createMobileApi(context)
            .bindMobile(code, info, null, null, object : BindMobileCallback() {
                // A generic response is handled as a success: it is cast to the typed response,
                // with a null passing through as null, and handed to onSuccess.
                override fun onResponse(response: BaseResponse?) {
                    onSuccess(response as DataResponse<MobileBindData>?)
                }

                override fun onSuccess(response: DataResponse<MobileBindData>?) {
                    callback.onSuccess(response)
                    val params = LoginModels.AuthParams()
                    params.code = "success"
                    params.platform = "phone"
                    params.secret = "bond"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }

                override fun onNeedCaptcha(response: BaseResponse?, err: String?) {
                    val failure = response
                    callback.onNeedCaptcha(failure, err)
                    val params = LoginModels.AuthParams()
                    params.code = "failed"
                    // failure must be non-null here, since !! throws before the hub is told,
                    // although the caller's callback has already run.
                    params.token = failure!!.errorCode.toString()
                    params.platform = "phone"
                    params.secret = "bond"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }

                // Same order as onNeedCaptcha: the caller is told first, then a failed record goes
                // to the hub with the error code as token; response must be non-null.
                override fun onError(response: DataResponse<MobileBindData>?, code: Int) {
                    callback.onError(response, code)
                    val params = LoginModels.AuthParams()
                    params.code = "failed"
                    params.token = response!!.errorCode.toString()
                    params.platform = "phone"
                    params.secret = "bond"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }
            })
    }

    /**
     * Same adapter pattern as requestWithAuth, this time for changing the bound number; only the
     * secret label differs, "change" instead of "bond".
     */
    override fun requestWithBody(
        context: Context,
        code: String?,
        body: String?,
        info: String?,
        callback: ChangeMobileCallback,
    ) {
        ensureAccountInitialized(context)

        AccountSdkRequests.createMobileApi(context)
            .changeMobile(code, body, info, object : ChangeMobileCallback() {
                override fun onResponse(response: BaseResponse?) {
                    onSuccess(response as DataResponse<MobileChangeData>?)
                }

                override fun onSuccess(response: DataResponse<MobileChangeData>?) {
                    callback.onSuccess(response)
                    val params = LoginModels.AuthParams()
                    params.code = "success"
                    params.platform = "phone"
                    params.secret = "change"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }

                override fun onNeedCaptcha(response: BaseResponse?, err: String?) {
                    val failure = response
                    callback.onNeedCaptcha(failure, err)
                    val params = LoginModels.AuthParams()
                    params.code = "failed"
                    params.token = failure!!.errorCode.toString()
                    params.platform = "phone"
                    params.secret = "change"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }

                override fun onError(response: DataResponse<MobileChangeData>?, code: Int) {
                    callback.onError(response, code)
                    val params = LoginModels.AuthParams()
                    params.code = "failed"
                    params.token = response!!.errorCode.toString()
                    params.platform = "phone"
                    params.secret = "change"
                    AccountCallbackHub.getInstance()
                        .onLoginStart(params, null)
                }
            })
    }

    /**
     * Passes the caller's callback straight to sendCode with the fixed extra arguments null, -1
     * and 1. Nothing reaches the hub, and the callback may be null.
     */
    override fun requestPaged(
        context: Context,
        code: String?,
        info: String?,
        type: Int,
        scene: Int,
        callback: SendCodeCallback?,
    ) {
        ensureAccountInitialized(context)
        AccountSdkRequests.createMobileApi(context)
            .sendCode(code, info, type, scene, null, -1, 1, callback)
    }

    /**
     * Success in the SMS login is deferred through notifyLoginResult, while captcha and error go
     * straight to the optional callback, with no hub record.
     */
    override fun requestWithOptions(
        context: Context,
        code: String?,
        phone: String?,
        options: String?,
        callback: SmsLoginCallback?,
    ) {
        ensureAccountInitialized(context)
        AccountSdkRequests.createMobileApi(context)
            .smsLogin(code, phone, options, object : SmsLoginCallback() {
                override fun onResponse(response: BaseResponse?) {
                    onSuccess(response as DataResponse<TicketData>?)
                }

                // The callback is not called here; notifyLoginResult posts it to the main thread
                // together with the session update.
                override fun onSuccess(response: DataResponse<TicketData>?) {
                    notifyLoginResult(this@AccountModel, response, callback)
                }

                override fun onNeedCaptcha(response: BaseResponse?, err: String?) {
                    val failure = response
                    callback?.onNeedCaptcha(failure, err)
                }

                override fun onError(response: DataResponse<TicketData>?, code: Int) {
                    callback?.onError(response, code)
                }
            })
    }

    /**
     * Continues an SMS login with the same split as requestWithOptions: success goes through
     * notifyLoginResult, and failures go straight to the callback.
     */
    override fun requestWithCode(
        context: Context,
        code: String?,
        count: String?,
        callback: SmsLoginContinueCallback?,
    ) {
        ensureAccountInitialized(context)
        AccountSdkRequests.createMobileApi(context)
            .smsLoginContinue(code, count, object : SmsLoginContinueCallback() {
                override fun onResponse(response: BaseResponse?) {
                    onSuccess(response as DataResponse<TicketData>?)
                }

                override fun onSuccess(response: DataResponse<TicketData>?) {
                    notifyLoginResult(this@AccountModel, response, callback)
                }

                override fun onNeedCaptcha(response: BaseResponse?, err: String?) {
                    val failure = response
                    callback?.onNeedCaptcha(failure, err)
                }

                override fun onError(response: DataResponse<TicketData>?, code: Int) {
                    callback?.onError(response, code)
                }
            })
    }

    companion object {
        // Sets up the account SDK when it has no configuration yet or is not ready to report one.
        @JvmStatic
        fun ensureAccountInitialized(context: Context) {
            try {
                if (AccountSdkRequests.getConfig() == null) {
                    initAccountSdk(context)
                }
            } catch (e: IllegalStateException) {
                initAccountSdk(context)
            }
        }

        /**
         * Registers a Config whose network calls all go through AccountApiProxy. The application
         * context is kept instead of the given one, so the registered config does not hold onto an
         * Activity.
         */
        private fun initAccountSdk(context: Context) {
            val app = context.applicationContext
            AccountSdkRequests.init(object : AccountSdkRequests.Config {

                override fun isTestEnvironment(): Boolean {
                    // Any non-production build is reported to the SDK as a test environment.
                    return !AppConfig.isProduction
                }

                // Resolves path against the API base and returns only its host part; a URL that
                // cannot be parsed yields an empty host.
                private fun extractHost(path: String): String =
                    try {
                        URI(AccountApiProxy.getInstance().toApiUrl(path)).host
                    } catch (e: URISyntaxException) {
                        ""
                    }

                override fun getHost(): String = extractHost("")

                override fun getNetwork(): AccountSdkRequests.Network {
                    return object : AccountSdkRequests.Network {
                        override fun executeGet(type: Int, url: String?): String? {
                            return AccountApiProxy.getInstance().fetchResponse(url)
                        }

                        /**
                         * Maps failures to SDK codes. An HttpResponseException with status 503
                         * gives -19, any other HTTP status such as 404 gives -16, and any other
                         * throwable, or null, gives 0.
                         */
                        override fun checkResponseException(context: Context?, exception: Throwable?): Int {
                            if (exception is HttpResponseException) {
                                if (exception.statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE) {
                                    return -19
                                }
                                return -16
                            }
                            return 0
                        }

                        override fun executePost(
                            type: Int,
                            url: String,
                            params: MutableMap<String, String>?,
                        ): String? {
                            // the send-code endpoint needs the language for the SMS text
                            if (url.contains("/passport/mobile/send_code/v1/")) {
                                // params must be non-null for this URL because of !!; the set
                                // overwrites any app_language the map already holds.
                                params!!["app_language"] = "en"
                            }
                            return AccountApiProxy.getInstance().postRequestWithParams(url, params)
                        }

                    }
                }

                override fun getApplicationContext(): Context {
                    return app
                }
            })
        }
    }

    override fun getStatus(context: Context): Int {
        ensureAccountInitialized(context)
        val accountManager = AccountSdkRequests.createMobileApi(context)
        return accountManager.getStatus()
    }

    /**
     * Logs out through the SDK. The listener hears nothing when either the response or the
     * listener is null, and a null message is passed on as an empty string.
     */
    override fun submitListener(context: Context, listener: AccountActionListener?) {
        ensureAccountInitialized(context)
        AccountSdkRequests.createMobileApi(context)
            .logout(object : BaseResponseCallback<BaseResponse>() {
                override fun handleResponse(response: BaseResponse?) {
                    val result = response
                    if (result != null && listener != null) {
                        if (result.success) {
                            listener.onSuccess()
                        } else {
                            listener.onError(result.errorCode, result.message ?: "")
                        }
                    }
                }
            })
    }

    /**
     * The callback is not called here; a LoginResultListener hears the success on the main thread.
     * (SpipeSession.runWhenReady is the logout's notifier: it clears the session first and runs its
     * action on a worker.)
     */
    fun notifyLoginResult(
        model: AccountModel,
        response: DataResponse<TicketData>?,
        callback: SmsLoginCallback?,
    ) {
        // Posting returns at once, so the listener runs later on the main thread; a caller already
        // on the main thread sees its callback only after its current work finishes.
        val listener = LoginResultListener(model, callback, response)
        NetworkThreads.mainHandler.post { listener.onSuccess() }
    }

    /**
     * Switches to the account identified by authCode, sent as its decimal string. On success it
     * builds a UserProfile and AccountParams before posting LoginCallbackSession to the main
     * thread.
     */
    override fun updateTimestamp(
        context: Context,
        authCode: Long,
        callback: LoginCallback?,
    ) {
        ensureAccountInitialized(context)
        AccountSdkRequests.createMobileApi(context)
            .switchAccount(authCode.toString(), object : SwitchAccountCallback() {
                override fun onSuccess(response: UserResponse?) {
                    // Success path; the response must not be null.
                    val result = response!!
                    val model = this@AccountModel
                    val loginCallback = callback
                    val data = result.userInfo
                    // data.rawData is read twice: Gson parses it into UserProfile, and
                    // parseUserInfo combines it with data.isNewUser.
                    val user = GsonProvider.getGson().fromJson(
                        data.rawData.toString(),
                        UserProfile::class.java
                    )
                    val userInfo = UserInfoThread.parseUserInfo(data.rawData, data.isNewUser)
                    // The default platform starts blank. putAll adds one SharePlatform per key of
                    // data.entities and replaces any existing entry with the same key.
                    userInfo.country = SharePlatform(null, 0, 0)
                    userInfo.countryMap.putAll(
                        data.entities.mapValues {
                            // Each entity becomes a SharePlatform under the same key, with
                            // loggedIn copied, screenName stored as nickname and profileImageUrl
                            // stored in accessToken.
                            SharePlatform(it.value.platform, 0, 0).apply {
                                loggedIn = it.value.loggedIn
                                nickname = it.value.screenName
                                accessToken = it.value.profileImageUrl
                            }
                        }
                    )
                    // The LoginCallbackSession hears the success on the main thread, so the
                    // callback is not called here.
                    val session = LoginCallbackSession(model, loginCallback, user, userInfo)
                    NetworkThreads.mainHandler.post { session.onSuccess() }
                }

                // Failure reaches only the caller's onLoginFailed with the SDK code. Nothing is
                // posted to the main thread, so this runs on whatever thread the SDK calls back
                // on.
                override fun onError(response: BaseResponse?, code: Int) {
                    val loginCallback = callback
                    loginCallback?.onLoginFailed(code)
                }
            })
    }

    /**
     * Forwards id and the caller's listener directly to gsmaLoginContinue, without wrapping.
     */
    override fun requestByName(context: Context, id: String?, callback: GsmaLoginListener?) {
        ensureAccountInitialized(context)
        AccountSdkRequests.createMobileApi(context).gsmaLoginContinue(id, callback)
    }

    /**
     * Unbinds the platform named by id and reports to the hub with that id as platform and secret
     * "unbond".
     */
    override fun requestWithListener(context: Context, id: String?, listener: AccountActionListener?) {
        ensureAccountInitialized(context)
        val loginApi = AccountSdkRequests.createMobileApi(context)
        loginApi.unbindPlatform(id, object : BaseResponseCallback<BaseResponse>() {
            override fun handleResponse(data: BaseResponse?) {
                val params = LoginModels.AuthParams()
                params.platform = id
                params.secret = "unbond"
                if (listener != null) {
                    if (data != null) {
                        if (data.success) {
                            listener.onSuccess()
                            params.code = "success"
                        } else {
                            listener.onError(data.errorCode, data.message ?: "")
                            params.code = "failed"
                            params.token = data.errorCode.toString()
                        }
                    }
                }
                // Reached for every response, so the hub hears about the unbind even when the
                // listener or data is null; in those cases code and token are never set and keep
                // whatever AuthParams starts with.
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
        callback: GsmaLoginListener?,
    ) {
        ensureAccountInitialized(context)
        val accountManager = AccountSdkRequests.createMobileApi(context)
        // The timestamp is set on the same api object before gsmaLogin runs, so it is in place
        // when the login request is made.
        accountManager.setAuthTimestamp(authCode)
        accountManager.gsmaLogin(type, enabled, callback)
    }

    override fun refreshUserInfo(
        context: Context,
        platform: String?,
        authCode: Int,
        expiresIn: Int,
        checkLive: Boolean?,
        callback: UserInfoCallback?,
    ) {
        // Unlike the other requests, this does not call ensureAccountInitialized, and each call
        // starts a new UserInfoThread.
        UserInfoThread(context, platform, authCode, expiresIn, checkLive, callback).start()
    }

    /**
     * Runs the SMS-login success on the main thread: the caller's callback first, then the session
     * manager is told about the login, refreshed, and its listeners notified.
     */
    class LoginResultListener(
        val model: AccountModel,
        val callback: SmsLoginCallback?,
        val response: DataResponse<TicketData>?
    ) : AccountActionListener {

        override fun onSuccess() {
            callback?.onSuccess(response)
            // response must be non-null here; its data is converted with toUserInfoDataResp once
            // for onLoginSuccess and again for notifyListeners.
            UserSessionManager.getInstance()
                .onLoginSuccess(response!!.data.toUserInfoDataResp())
            // The login answer carries only the id: the user's info is fetched and applied.
            UserSessionManager.getInstance().updateSession(FrameworkGlobals.application, 0)
            UserSessionManager.getInstance()
                .notifyListeners(
                    true,
                    0,
                    response.data.toUserInfoDataResp().toUserInfo()
                )
        }

        /**
         * notifyLoginResult posts only onSuccess to this listener; errors reach the SMS callback
         * directly from the SDK adapters.
         */
        override fun onError(code: Int, message: String?) {

        }
    }

    /**
     * Carries the switched-account profile and params from the SDK callback to the main thread,
     * where onSuccess hands both to onLoginCompleted.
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
