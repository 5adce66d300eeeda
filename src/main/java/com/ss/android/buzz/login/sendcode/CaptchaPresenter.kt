/*
 * Runs the captcha dialog's network calls through the LoginService taken from the service
 * registry. Each action first calls view.showError(null), which the dialog uses to show its
 * loading dialog. It then launches a coroutine on the main dispatcher, combined with the context
 * the dialog supplied. A refresh fetches a new captcha and passes its image to the view. A send
 * calls sendSmsCode and routes each SendSmsCallback outcome to a view method, dismissing loading
 * first.
 */
package com.ss.android.buzz.login.sendcode

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.account.api.response.ApiResponse
import com.bytedance.sdk.account.api.response.BaseApiResponse
import com.bytedance.sdk.account.data.AuthParams
import com.bytedance.sdk.account.task.SendSmsCallback
import com.ss.android.buzz.login.LoginService
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.network.threadpool.ThreadPools
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CaptchaPresenter(private val context: Context, private val contextJob: CoroutineContext, private val view: SendCodeBaseView<SendCodePresenter>): SendCodePresenter {
    private val captchaService: LoginService = ServiceRegistry.getFirst(LoginService::class.java)

    override fun onSendCodeClick() {
        view.showError(null)
        GlobalScope.launch(contextJob + ThreadPools.fastMainDispatcher) {
            // await suspends until the fetch finishes; a null result only dismisses loading and
            // keeps the current image.
            val result = captchaService.fetchCaptcha().await()
            view.dismissLoading()
            result?.let {
                view.showCaptchaImage(it.imgCaptcha)
            }
        }
    }

    override fun sendCode(phoneNum: PhoneNum, picCaptcha: String, scenario: Int) {
        view.showError(null)
        GlobalScope.launch(contextJob + ThreadPools.fastMainDispatcher) {
            captchaService.sendSmsCode(
                context, phoneNum, picCaptcha,
                scenario, object : SendSmsCallback {
                    override fun onSuccess(response: ApiResponse<AuthParams>?) {
                        view.dismissLoading()
                        view.onVerifySuccess()
                    }

                    override fun onError(response: ApiResponse<AuthParams>?, errorCode: Int) {
                        view.dismissLoading()
                        view.showRequestError(response?.errorMsg, errorCode)
                    }

                    // A generic response is handled the same way as success.
                    override fun onResponse(response: BaseApiResponse?) {
                        onSuccess(response as ApiResponse<AuthParams>?)
                    }

                    // The server wants another captcha, so the new image replaces the old one and
                    // the dialog stays open for a new answer.
                    override fun onNeedCaptcha(response: BaseApiResponse?, captcha: String?) {
                        view.dismissLoading()
                        view.showCaptchaImage(captcha)
                    }
                }
            )
        }
    }

    override fun start() {
    }
}
