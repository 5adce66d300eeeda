/*
 * Implements LoginService over the app's HTTP client and account context. fetchCaptcha and
 * updateUserInfo each launch a GlobalScope coroutine on the API dispatcher, parse the reply into a
 * BaseResp with Gson, and turn a 403 permission status or a non-success reply into an exception.
 * Their own catch converts that exception to a fallback value. Callers therefore never see these
 * exceptions through the Deferred: a captcha failure yields null and a profile failure yields a
 * LoginResult with code -1. sendSmsCode hands the request straight to AccountContext.
 */
package com.ss.android.buzz.login

import android.content.Context
import com.bytedance.common.utility.NetworkClient
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.ss.android.application.social.account.AccountContext
import com.ss.android.application.social.account.api.ApiUrls
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.network.NetworkClient as PostNetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.getErrorCode2
import com.ss.android.utils.network.BaseResp
import com.ss.android.utils.network.ForbiddenException
import com.ss.android.utils.network.ServerRespException
import java.util.Collections
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class LoginServiceImpl : LoginService {

    private val networkHelper: ApiUrls = ApiUrls.getInstance()

    /**
     * Looked up from ServiceRegistry once, when the instance is created; its baseUrl prefixes the
     * captcha URL.
     */
    private val accountConfig = ServiceRegistry.getFirst(ConfigHolder::class.java).config

    private val accountService: AccountContext = ServiceRegistry.getFirst(AccountContext::class.java)

    private val networkClient: NetworkClient = NetworkClient.getDefault()

    /**
     * A synchronized set, because coroutines on the API dispatcher add to it while isPendingUrl
     * may be called from other threads.
     */
    private val pendingUrls: MutableSet<String> = Collections.synchronizedSet(mutableSetOf<String>())

    override fun isPendingUrl(url: String) = pendingUrls.contains(url)

    override fun fetchCaptcha(): Deferred<LoginService.CaptchaResult?> {
        return GlobalScope.async(ThreadPools.apiDispatcher) {
            val url = "${accountConfig.baseUrl}/passport/mobile/refresh_captcha/"
            // The URL is recorded before the network call starts.
            pendingUrls.add(url)
            try {
                val response = networkClient.get(url)
                val baseResp: BaseResp<LoginService.CaptchaResult> = GsonProvider.getGson()
                    .fromJson(response, object : TypeToken<BaseResp<LoginService.CaptchaResult>>() {}.type)

                // The 403 check comes before isSuccess, so a forbidden reply raises
                // ForbiddenException instead of ServerRespException; the catch below takes both.
                if (baseResp.permissionStatus == 403) {
                    throw ForbiddenException(baseResp.permissionStatus)
                }
                if (!baseResp.isSuccess()) {
                    throw ServerRespException(
                        baseResp.errorCode,
                        null,
                        JsonParser().parse(response),
                        null
                    )
                }
                // If a successful reply has null data, the !! throws a NullPointerException, and
                // the catch turns that into null as well.
                baseResp.data!!
            } catch (e: Exception) {
                e.printStackTrace()
                // Network, parse, 403, server and null-data failures all end here, so the Deferred
                // completes with null instead of failing.
                null
            }
        }
    }

    override fun updateUserInfo(loginUserInfo: LoginService.LoginUserInfo) =
        GlobalScope.async(ThreadPools.apiDispatcher) {
            val url = networkHelper.communityUpdateUserInfoUrl
            try {
                // The body is loginUserInfo as JSON. If the default client is not a
                // posting NetworkClient, the cast throws and the catch handles it.
                val response = (networkClient as PostNetworkClient).postMap(
                    url,
                    GsonProvider.getGson().toJson(loginUserInfo),
                    null
                )
                val baseResp: BaseResp<LoginService.LoginResult> = GsonProvider.getGson()
                    .fromJson(response, object : TypeToken<BaseResp<LoginService.LoginResult>>() {}.type)

                if (baseResp.permissionStatus == 403) {
                    throw ForbiddenException(baseResp.permissionStatus)
                }
                // Same order as in fetchCaptcha: the permission check first, then the success
                // check, both caught below.
                if (!baseResp.isSuccess()) {
                    throw ServerRespException(
                        baseResp.errorCode,
                        null,
                        JsonParser().parse(response),
                        null
                    )
                }
                baseResp.data!!
            } catch (e: Exception) {
                e.printStackTrace()
                // Code -1 makes isSuccess false, and the message is whatever getErrorCode2 returns
                // for the caught exception.
                LoginService.LoginResult(-1, null, e.getErrorCode2())
            }
        }

    override fun sendSmsCode(
        context: Context,
        phone: PhoneNum,
        captcha: String?,
        defaultCaptcha: Int,
        callback: SendCodeCallback
    ) {
        // The phone is passed in its string form, and a fixed 0 goes with every request.
        accountService.requestPaged(
            context,
            phone.toString(),
            captcha,
            defaultCaptcha,
            0,
            callback
        )
    }
}
