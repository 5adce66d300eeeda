/*
 * Fetches the signed-in user's profile on a background thread and reports the result to a
 * UserInfoCallback. run() picks one of four requests. When exchangeToken is set, it either POSTs
 * the social token to the passport login URL (logged in) or GETs the SSO callback URL with the
 * token in the query (not logged in). Otherwise it either starts a token renewal and fetches the
 * community user info (logged in), or fetches the user-info or recall URL (not logged in). A
 * successful JSON "data" object becomes AccountParams, mostly through parseUserInfo, and the
 * exchange paths also report their outcome through reportLoginResult, which reads timing keys from
 * loginStats.
 */
package com.ss.android.application.social.account.business.model

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.Pair
import com.ss.android.application.social.account.business.model.callback.UserInfoCallback
import com.ss.android.application.social.account.api.AccountApiProxy
import com.ss.android.application.social.account.api.ApiUrls
import com.ss.android.application.social.account.callback.AccountCallbackHub
import com.ss.android.application.social.account.callback.LoginModels.AuthResult
import com.ss.android.application.social.account.business.session.ListenerRegistry
import com.ss.android.application.social.account.manager.AccountManager2
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.login.UserProfile
import com.ss.android.buzz.login.toUserInfo
import com.ss.android.coremodel.SharePlatform
import com.ss.android.framework.statistic.ExceptionReporter
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.network.NetworkClient
import com.ss.android.network.api.AbsApiThread
import com.ss.android.network.utils.NetworkUtils2
import com.ss.android.utils.kit.string.StringUtils
import com.ss.android.utils.network.BaseResp
import org.json.JSONObject

/**
 * Each instance carries the inputs for one request, and the work happens in run(). Each of run()'s
 * own paths ends with one listener call, either onUserInfoLoaded or onUserInfoFailed, when a
 * listener is set.
 */
class UserInfoThread : AbsApiThread {
    val context: Context?
    val type: String?
    val code: String?
    val platform: String?
    val accessToken: String?
    val accessTokenSecret: String?
    val expiresIn: String?
    val uid: String?
    val exchangeToken: Boolean
    /**
     * Sent as the subscribe_newsletter query value on the SSO callback request; it stays 0 unless
     * a caller sets it before run().
     */
    var subscribeNewsletter: Int = 0
    /**
     * Echoed back in the callbacks from run() so the caller can match the result to its request;
     * the renew-token failure callback passes 0 instead.
     */
    val requestCode: Int
    /**
     * Event parameters named after this class; reportLoginResult reads login_platform and the
     * timing keys from it, falling back to its defaults for keys that are not set.
     */
    val loginStats = EventParams(UserInfoThread::class.java.name)
    /**
     * Handed to the listener as newState. On the exchange paths this happens only when the reply
     * has new_platform "1"; on the not-logged-in user-info path it happens always.
     */
    val newPlatformResult: Int
    /**
     * Nullable. The community path forces it with !!, so a null there throws and is caught as a
     * classified error; parseUserInfo turns null into a null gender when new_user is absent.
     */
    val isNewUser: Boolean?
    val listener: UserInfoCallback?

    constructor(
        context: Context,
        platform: String?,
        requestCode: Int,
        newPlatformResult: Int,
        isNewUser: Boolean?,
        listener: UserInfoCallback?
    ) : super() {
        // Keeping the application context rather than the one passed in means the thread does not
        // hold an Activity for its lifetime.
        this.context = context.applicationContext
        this.requestCode = requestCode
        // With exchangeToken false, run() skips the token-exchange branch and goes directly to the
        // user-info requests, and the token fields below are null for the same reason.
        this.exchangeToken = false
        this.platform = platform
        this.accessToken = null
        this.accessTokenSecret = null
        this.expiresIn = null
        this.uid = null
        this.type = null
        this.code = null
        this.newPlatformResult = newPlatformResult
        this.isNewUser = isNewUser
        this.listener = listener
    }

    override fun run() {
        StringBuilder("UserInfoThread.run(). mExchangeToken=").append(exchangeToken)
        // Left unassigned here; each path assigns it before reaching a failure callback, which
        // Kotlin's definite-assignment check enforces.
        var errorCode: Int
        var errorMsg: String? = null
        var data: AccountParams?
        var newState = 0
        // The exchange branch splits on login state: a logged-in user links the social account
        // through a POST, and otherwise the token goes to the SSO callback as a GET.
        if (exchangeToken) {
            val accountManager = UserSessionManager.getInstance()
            if (accountManager.isLoggedIn) {
                try {
                    val api = "" + ApiUrls.getInstance().passportLoginUrl
                    val socialUser: AccountInfo
                    // Google gets nulls in the first and third AccountInfo slots and its token in
                    // the second, while other platforms pass token, secret and code in order. Both
                    // call getPlatformCode, which throws for unknown platforms and so ends in the
                    // catch below.
                    if ("google" == platform) {
                        socialUser = AccountInfo(
                            null,
                            accessToken,
                            null,
                            expiresIn,
                            platform!!,
                            getPlatformCode(platform),
                            null
                        )
                    } else {
                        socialUser = AccountInfo(
                            accessToken,
                            accessTokenSecret,
                            code,
                            expiresIn,
                            platform!!,
                            getPlatformCode(platform),
                            null
                        )
                    }
                    // Optional fields are added only when present, so the POST body never carries
                    // null values; platform and platform_app_id are always sent.
                    val client = NetworkClient.getInstance()
                    val params = ArrayList<Pair<String, String>>()
                    if (socialUser.accessToken != null) {
                        params.add(Pair("access_token", socialUser.accessToken))
                    }
                    if (socialUser.accessTokenSecret != null) {
                        params.add(Pair("access_token_secret", socialUser.accessTokenSecret))
                    }
                    if (socialUser.code != null) {
                        params.add(Pair("code", socialUser.code))
                    }
                    if (socialUser.expiresIn != null) {
                        params.add(Pair("expires_in", socialUser.expiresIn))
                    }
                    params.add(Pair("platform", socialUser.platform))
                    params.add(Pair("platform_app_id", socialUser.platformAppId.toString()))
                    if (socialUser.scene != null) {
                        params.add(Pair("scene", socialUser.scene))
                    }
                    // A null or empty body skips parsing and is treated as failure code 18 further
                    // down.
                    val result = client.postPairs(api, params, null, null)
                    if (result != null && result.length != 0) {
                        val jsonObject = JSONObject(result)
                        // getString throws when "message" is missing, so such a reply goes to the
                        // catch and gets a classified error code instead of 18.
                        val message = jsonObject.getString("message")
                        // The code is chosen before success is known: 105 for an expired session,
                        // 111 when message is "connect_switch", and 18 otherwise. On success it is
                        // only reported, never sent as a failure.
                        errorCode = if (AbsApiThread.isSessionExpired(jsonObject)) {
                            105
                        } else if(exchangeToken) {
                            if ("connect_switch" == message) {
                                // This is a connected user.
                                111
                            } else {
                                18
                            }
                        } else{
                            18
                        }
                        if (AbsApiThread.isApiSuccess(jsonObject)) {
                            val response = jsonObject.getJSONObject("data")
                            data = parseUserInfo(response, isNewUser)
                            data.country = SharePlatform(platform, 0, 0)
                            if ("1" == jsonObject.optString("new_platform")) {
                                newState = newPlatformResult
                            }
                            // Success is reported with no message, and the listener gets newState
                            // 0 unless new_platform was "1".
                            reportLoginResult(true, null, errorCode, loginStats)
                            listener?.onUserInfoLoaded(data, newState, requestCode)
                            return
                        } else {
                            val errMessage = jsonObject.optString("error_message")
                            // Only this exact error_message overrides the earlier code; any other
                            // failure keeps 105, 111 or 18.
                            if ("has_connected_to_other_user" == errMessage) {
                                // the third-party account is already bound to another user
                                errorCode = 114
                            }
                        }
                    } else {
                        errorCode = 18
                    }
                } catch (e: Throwable) {
                    // Network and parsing failures, including a missing "data" object, are mapped
                    // to an error code by NetworkUtils2, and the exception message is kept for the
                    // report.
                    errorCode = NetworkUtils2.classifyError(context, e)
                    errorMsg = e.message
                }
                // On failure the listener is told first and the report follows, the reverse of the
                // order on the success path.
                listener?.onUserInfoFailed(errorCode, requestCode)
                reportLoginResult(false, errorMsg, errorCode, loginStats)
                return
            } else {
                try {
                    val sb = StringBuilder()
                    sb.append(ApiUrls.getInstance().ssoCallbackUrl)
                    // Builds a query such as
                    // ?platform=google&access_token=abc&subscribe_newsletter=0. Each value passes
                    // through Uri.encode, and empty values are left out.
                    sb.append('?')
                        .append("platform")
                        .append('=')
                        .append(Uri.encode(platform))
                    if (!StringUtils.isEmpty(accessToken)) {
                        sb.append('&')
                            .append("access_token")
                            .append('=')
                            .append(Uri.encode(accessToken))
                    }
                    if (!StringUtils.isEmpty(accessTokenSecret)) {
                        sb.append('&')
                            .append("access_token_secret")
                            .append('=')
                            .append(Uri.encode(accessTokenSecret))
                    }
                    if (!StringUtils.isEmpty(expiresIn)) {
                        sb.append('&')
                            .append("expires_in")
                            .append('=')
                            .append(Uri.encode(expiresIn))
                    }
                    if (!StringUtils.isEmpty(uid)) {
                        sb.append('&')
                            .append("uid")
                            .append('=')
                            .append(Uri.encode(uid))
                    }
                    if (!StringUtils.isEmpty(type)) {
                        sb.append('&')
                            .append("type")
                            .append('=')
                            .append(Uri.encode(type))
                    }
                    if (!TextUtils.isEmpty(code)) {
                        sb.append('&')
                            .append("code")
                            .append('=')
                            .append(Uri.encode(code))
                    }
                    // Appended unconditionally, so the query always ends with subscribe_newsletter
                    // even when every token field is empty.
                    sb.append('&')
                        .append("subscribe_newsletter")
                        .append('=')
                        .append(subscribeNewsletter)
                    val url = sb.toString()
                    val result =
                        AccountApiProxy.getInstance().fetchResponse(url)
                    if (result != null && result.length != 0) {
                        val jsonObject = JSONObject(result)
                        val message = jsonObject.getString("message")
                        // Uses the same code selection and success handling as the POST path,
                        // applied to the SSO callback reply.
                        errorCode = if (AbsApiThread.isSessionExpired(jsonObject)) {
                            105
                        } else if (exchangeToken) {
                            if ("connect_switch" == message) {
                                // This is a connected user.
                                111
                            } else {
                                18
                            }
                        } else{
                            18
                        }
                        if (AbsApiThread.isApiSuccess(jsonObject)) {
                            val response = jsonObject.getJSONObject("data")
                            data = parseUserInfo(response, isNewUser)
                            data.country = SharePlatform(platform, 0, 0)
                            if ("1" == jsonObject.optString("new_platform")) {
                                newState = newPlatformResult
                            }
                            reportLoginResult(true, null, errorCode, loginStats)
                            listener?.onUserInfoLoaded(data, newState, requestCode)
                            return
                        } else {
                            val errMessage = jsonObject.optString("error_message")
                            if ("has_connected_to_other_user" == errMessage) {
                                // the third-party account is already bound to another user
                                errorCode = 114
                            }
                        }
                    } else {
                        errorCode = 18
                    }
                } catch (e: Throwable) {
                    errorCode = NetworkUtils2.classifyError(context, e)
                    errorMsg = e.message
                }
                listener?.onUserInfoFailed(errorCode, requestCode)
                reportLoginResult(false, errorMsg, errorCode, loginStats)
                return
            }
        }

        // Without exchangeToken, the request depends on login state alone: logged-in users get a
        // token renewal plus the community user info, and everyone else gets the plain user info.
        var result: String? = null
        try {
            StringBuilder("UserInfoThread.updateUserInfo. isBuzzShare = ")
                .append(UserSessionManager.getInstance().isLoggedIn)
            if(UserSessionManager.getInstance().isLoggedIn){
                // The renewal runs on its own thread and calls the listener from there, while this
                // thread continues to the community request, so one run() can notify the listener
                // from both threads.
                RenewTokenThread(object : RenewTokenThread.RenewTokenListener {
                    override fun onRenewResult(resp: BaseResp<UserProfile>) {
                        if (resp.isSuccess()) {
                            // Success converts the UserProfile with toUserInfo and reports
                            // newState 0.
                            listener?.onUserInfoLoaded(resp.data!!.toUserInfo(), 0, requestCode)
                        } else {
                            var errCode = 0
                            try {
                                // A code such as "12" becomes 12; a missing data object, a missing
                                // code or non-numeric text leaves 0.
                                errCode = resp.data!!.errorCode!!.toInt()
                            } catch (e: Exception) {
                                // keeps 0 when the error code is missing or not a number
                            }

                            val errName =  if(resp.data != null){
                                    resp.data!!.name
                                }else{
                                    null
                                }
                            // Only a data name of "session_expired" fans out to the registered
                            // session listeners, and each is given the user-info URL.
                            if ("session_expired" == errName) {
                                val api = ApiUrls.getInstance().userInfoUrl
                                // The loop variable shadows the listener field; after the loop,
                                // listener again refers to the UserInfoCallback.
                                for (listener in ListenerRegistry.listeners) {
                                    try {
                                        listener.onSessionExpired(api)
                                    } catch (e: Exception) {
                                        // Each session listener is wrapped separately, so one that
                                        // throws is reported and the rest still run.
                                        ExceptionReporter.reportException(e)
                                    }

                                }
                            }
                            // This failure passes 0 as the request code, not requestCode.
                            listener?.onUserInfoFailed(errCode, 0)
                        }
                    }
                }).start()
                val url = StringBuilder().apply {
                    append(ApiUrls.getInstance().communityUserInfoUrl)
                    append("?new_user=")
                    // new_user is "1" for a new user and "0" otherwise; a null isNewUser throws
                    // here and ends in the catch below.
                    append(if(isNewUser!!) "1" else "0")
                }.toString()

                result = AccountApiProxy.getInstance()
                    .fetchResponse(url)
                // An empty reply falls through to the final onUserInfoFailed with code 18.
                if (result == null || result.length == 0) {
                    errorCode = 18
                } else {
                    data = null
                    val json = JSONObject(result)
                    if (!AbsApiThread.isApiSuccess(json)) {
                        // A failure here returns at once with 105 or 18;
                        // has_connected_to_other_user is not checked on this path.
                        errorCode = if (AbsApiThread.isSessionExpired(json)) 105 else 18
                        listener?.onUserInfoFailed(errorCode, requestCode)
                        return
                    }
                    val response = json.getJSONObject("data")
                    if (response != null) {
                        data = AccountParams()
                        data.isAuto = true
                        // Each optString passes the current field as its fallback, so a missing
                        // key leaves the AccountParams default untouched.
                        data.uploadUrl = response.optString("avatar_url", data.uploadUrl)
                        data.refreshToken = response.optString("mobile", data.refreshToken)
                        data.platformUrl = response.optString("description", data.platformUrl)
                        data.sessionKey = response.optString("location", data.sessionKey)
                        data.accessToken = response.optString("email", data.accessToken)
                        data.description = response.optString("pendant", data.description)
                        if (response.has("gender")) {
                            data.expiresIn = response.getInt("gender")
                        }
                        // userId and screenName both come from "name"; when it is absent, userId
                        // takes the default screenName.
                        data.userId = response.optString("name", data.screenName)
                        data.screenName = response.optString("name", data.screenName)
                        if (response.has("user_id")) {
                            data.timestamp = response.getLong("user_id")
                        }
                        data.platform = response.optString("birthday", data.platform)
                        // The server's new_user wins. Without it, gender is derived from
                        // isNewUser: 1 for true and 0 for false.
                        if (response.has("new_user")) {
                            data.gender = response.getInt("new_user")
                        } else {
                            data.gender = if (!isNewUser!!) 0 else 1
                        }
                        data.errorMessage = response.optString("user_auth_info")
                        data.extra = response.optString("search_id")
                    }
                    // A successful reply with a "data" object is reported as success, with
                    // newState 0.
                    listener?.onUserInfoLoaded(data, newState, requestCode)
                    return
                }
            }else{
                // Only this request reads useAltUrl, and it clears the flag before fetching, so
                // the recall URL is used once per setting even if the fetch fails.
                val api = if (useAltUrl) {
                    ApiUrls.getInstance().recallUserUrl
                } else {
                    ApiUrls.getInstance().userInfoUrl
                }
                useAltUrl = false
                result = AccountApiProxy.getInstance().fetchResponse(api)
                if (result == null || result.length == 0) {
                    errorCode = 18
                } else {
                    val json = JSONObject(result)
                    // The value is discarded, but getString still throws when "message" is
                    // missing, which sends the reply to the catch.
                    json.getString("message")
                    errorCode = if (AbsApiThread.isSessionExpired(json)) {
                        105
                    } else {
                        18
                    }
                    if (AbsApiThread.isApiSuccess(json)) {
                        // in this case, errorCode has no meaning
                        val response = json.getJSONObject("data")
                        data = parseUserInfo(response, isNewUser)
                        data.country = SharePlatform(platform, 0, 0)
                        // Unlike the exchange paths, newPlatformResult is passed here regardless
                        // of new_platform.
                        newState = newPlatformResult
                        listener?.onUserInfoLoaded(data, newState, requestCode)
                        return
                    } else {
                        val errMessage = json.optString("error_message")
                        if ("has_connected_to_other_user" == errMessage) {
                            // the third-party account is already bound to another user
                            errorCode = 114
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            // Any throwable from this section, including JSON errors and the !! checks, becomes a
            // classified code for the single failure callback below.
            errorCode = NetworkUtils2.classifyError(context, e)
        }
        // Reached after an empty reply or a failed response that threw nothing; requestCode is
        // passed back.
        listener?.onUserInfoFailed(errorCode, requestCode)
    }

    companion object {

        // When set, the next user-info request uses the recall URL; it is reset after that request.
        var useAltUrl: Boolean = false

        private val PLATFORM_FACEBOOK = "facebook"
        /**
         * Also used by reportLoginResult for its case-insensitive twitter check.
         */
        private val PLATFORM_TWITTER = "twitter"
        /**
         * Returns the platform code for the given platform name,
         * preferring the value from the platform map when one is configured.
         */
        fun getPlatformCode(platform: String): Int {

            // The passport map is consulted first, and a value such as "42" is parsed with
            // Integer.valueOf, which throws on non-numeric text. Without a map entry, google,
            // facebook and twitter get fixed codes and any other name throws.
            val platformMap = AccountManager2.getInstance().passportParams

            if (platformMap != null) {
                val value = platformMap[platform]
                if (!TextUtils.isEmpty(value)) {
                    return Integer.valueOf(value)
                }
            }
            // fallback codes when the platform map has no entry
            when (platform) {
                "google" -> return 365
                PLATFORM_FACEBOOK -> return 363
                PLATFORM_TWITTER -> return 451
                else -> throw Exception("Invalid platform: $platform")
            }
        }

        /**
         * Builds AccountParams from a user-info "data" object. Only optional getters are used,
         * except for new_user, so missing keys yield empty strings, 0 or false rather than
         * exceptions.
         */
        fun parseUserInfo(
            response: JSONObject,
            isNewUser: Boolean?
        ): AccountParams {
            val data = AccountParams()

            // userId falls back from name to username, and later to screen_name if both are empty.
            var userId = response.optString("name")
            if (TextUtils.isEmpty(userId)) {
                userId = response.optString("username")
            }
            data.userId = userId

            data.accessToken = response.optString("email")
            // email_verify_status defaults to 1 when absent.
            data.errorCode = response.optInt("email_verify_status", 1)
            data.refreshToken = response.optString("mobile")
            // isBound holds only when newsletter_subscription is 1 and an email is present; a
            // subscription with no email gives false.
            data.isBound =
                response.optInt("newsletter_subscription") == 1 && !TextUtils.isEmpty(data.accessToken)
            data.expiresIn = response.optInt("gender")
            data.screenName = response.optString("screen_name")
            if (TextUtils.isEmpty(userId)) {
                data.userId = data.screenName
            }
            data.platformUrl = response.optString("description")
            data.isLogin = response.optBoolean("is_generated")
            data.uploadUrl = response.optString("avatar_url")
            data.timestamp = response.optLong("user_id", 0)
            /**
             * 用户是否被认证
             */
            data.isVerified = response.optBoolean("user_verified")

            /**
             * 用户认证信息
             */
            data.errorMessage = response.optString("user_auth_info")

            // 搜索 ID
            data.extra = response.optString("search_id")

            data.description = response.optString("pendant")

            // getInt throws when new_user is missing or not numeric. The catch then uses
            // isNewUser, giving 1 or 0, or null when isNewUser is null.
            try {
                val newUserObj = response.getInt("new_user")
                data.gender = newUserObj
            } catch (e: Exception) {
                if (isNewUser == null) {
                    data.gender = null
                } else {
                    data.gender = if (isNewUser) 1 else 0
                }
            }

            // Any positive show_my_posts sets hasPassword; 0 or a missing key gives false.
            data.hasPassword = response.optInt("show_my_posts") > 0

            // Each connects entry with a non-empty platform becomes a SharePlatform; null entries
            // and entries without a platform are skipped.
            val userInfoArray = response.optJSONArray("connects")
            if (userInfoArray != null) {
                val len = userInfoArray.length()
                // Read once, so every entry's expiry uses the same base time.
                val currentTime = System.currentTimeMillis()
                for (i in 0 until len) {
                    val userInfoObj = userInfoArray.optJSONObject(i) ?: continue

                    val platform = userInfoObj.optString("platform")

                    if (!TextUtils.isEmpty(platform)) {
                        val sharePlatform = SharePlatform(platform, 0, 0)
                        // platform_screen_name is preferred, with screen_name as the fallback.
                        var name = userInfoObj.optString("platform_screen_name")
                        if (TextUtils.isEmpty(name)) {
                            name = userInfoObj.optString("screen_name")
                        }
                        sharePlatform.nickname = name
                        sharePlatform.accessToken = userInfoObj.optString("profile_image_url")
                        sharePlatform.avatarUrl = userInfoObj.optString("platform_uid")
                        // expires_in is in seconds: 3600 gives an expireTime 3,600,000 ms after
                        // currentTime, while 0 or a negative value leaves expireTime unset.
                        // refreshTime keeps the raw seconds either way.
                        val seconds = userInfoObj.optLong("expires_in")
                        if (seconds > 0) {
                            sharePlatform.expireTime = currentTime + seconds * 1000
                        }
                        sharePlatform.refreshTime = seconds
                        // Keyed by platform, so a later entry for the same platform replaces the
                        // earlier one.
                        data.countryMap.put(platform, sharePlatform)
                    }
                }
            }

            return data
        }

        /**
         * Turns an outcome and the timing values in loginStats into an AuthResult, then hands it
         * to AccountCallbackHub together with loginStats.
         */
        fun reportLoginResult(
            success: Boolean, errorMsg: String?, errorCode: Int,
            loginStats: EventParams
        ) {
            val authResult = AuthResult()
            authResult.nickname = if (success) "success" else "failed"
            authResult.userId = loginStats.getString("login_platform", "")
            authResult.avatarUrl = "api"
            authResult.email = errorMsg
            authResult.errorCode = errorCode
            // Elapsed milliseconds since login_start_time; for example, a start 2500 ms before now
            // gives 2500.
            authResult.expiresAt = System.currentTimeMillis() - loginStats.getLong("login_start_time", 0)
            authResult.lastLoginTime = loginStats.getLong("login_token_duration", 0)
            // is_native is read only for twitter or tiktok, and only while logged in; otherwise
            // status keeps whatever AuthResult starts with.
            if (authResult.userId.equals(PLATFORM_TWITTER, ignoreCase = true)
                || authResult.userId.equals("tiktok", ignoreCase = true)
            ) {
                if (UserSessionManager.getInstance().isLoggedIn) {
                    authResult.status = loginStats.getInt("is_native", -1)
                }
            }
            // When a continue start time exists, sessionId takes the stored API duration,
            // loginTime the time since continuing, and authType becomes 1. Otherwise sessionId is
            // the time since login_api_start_time.
            if (loginStats.getLong("login_api_continue_start_time", 0) > 0) {
                authResult.sessionId = loginStats.getLong("login_api_duration", 0)
                authResult.loginTime =
                    System.currentTimeMillis() - loginStats.getLong(
                        "login_api_continue_start_time",
                        0
                    )
                authResult.authType = 1
            } else {
                authResult.sessionId = System.currentTimeMillis() - loginStats.getLong("login_api_start_time", 0)
            }
            AccountCallbackHub.getInstance().onLoginResult(authResult, loginStats)
        }
    }
}
