/*
 * A LoginService that does no work. A captcha fetch resolves to null, a profile update resolves to
 * a failed LoginResult with code -1, no URL is ever pending, and sendSmsCode never invokes its
 * callback.
 */
package com.ss.android.buzz.login

import android.content.Context
import com.bytedance.sdk.account.phone.task.callback.SendCodeCallback
import com.ss.android.buzz.login.common.PhoneNum
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class StubLoginService : LoginService {
    override fun fetchCaptcha(): Deferred<LoginService.CaptchaResult?> {
        // Runs on GlobalScope's default dispatcher, not on the API dispatcher that
        // LoginServiceImpl uses.
        return GlobalScope.async { null }
    }

    override fun updateUserInfo(loginUserInfo: LoginService.LoginUserInfo): Deferred<LoginService.LoginResult> =
        GlobalScope.async {
            LoginService.LoginResult(-1, null, null)
        }

    override fun isPendingUrl(url: String): Boolean = false

    override fun sendSmsCode(
        context: Context,
        phone: PhoneNum,
        captcha: String?,
        defaultCaptcha: Int,
        callback: SendCodeCallback
    ) {
    }
}
