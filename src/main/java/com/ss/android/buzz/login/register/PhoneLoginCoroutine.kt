/*
 * Runs a phone-number and SMS-code login through the presenter's account service and sends the
 * outcome back to the presenter. invoke shows loading, clears the old error, then issues the
 * request with an inline callback. Success passes the ticket data to onQuickLoginSuccess. Failures
 * go through onError, which picks either the new-user phone flow or onQuickLoginError. A captcha
 * demand is folded into onError with code 1201 and also clears loginInProgress.
 */
package com.ss.android.buzz.login.register

import com.bytedance.sdk.account.api.response.BaseResponse
import com.bytedance.sdk.account.api.response.DataResponse
import com.bytedance.sdk.account.data.TicketData
import com.bytedance.sdk.account.phone.task.callback.SmsLoginCallback
import com.ss.android.application.app.core.util.log.base.Log2
import com.ss.android.buzz.login.common.PhoneNum
import kotlinx.coroutines.CoroutineScope

/**
 * 处理快捷登录回调
 */
class PhoneLoginCoroutine(
    private val presenter: BuzzLoginPresenter,
    private val phoneNum: PhoneNum,
    private val authCode: String
) {
    operator fun invoke(it: CoroutineScope) {
        Log2.warn(
            "BuzzLoginPresenter",
            "$it BuzzLoginPresenter.doPhoneLogin() showLoading = true"
        )
        // Loading is shown and the previous error cleared before the request starts, so the view
        // reflects a fresh attempt.
        presenter.view?.setShowLoading(true)
        presenter.view?.setErrorMsg(null)
        presenter.accountService.requestWithOptions(presenter.context, phoneNum.toString(), authCode, null, object : SmsLoginCallback() {
            override fun onResponse(
                result: BaseResponse?
            ) {
                // A generic response is cast to the ticket response type and handled exactly as a
                // success.
                onSuccess(result as DataResponse<TicketData>?)
            }

            override fun onSuccess(
                response: DataResponse<TicketData>?
            ) {
                presenter.onQuickLoginSuccess(response?.data, false)
            }

            override fun onNeedCaptcha(
                result: BaseResponse?,
                errCode: String?
            ) {
                // 1201 is not 1011, so this always lands in onQuickLoginError(1201, false).
                onError(result as DataResponse<TicketData>?, 1201)
                presenter.loginInProgress.set(false)
            }

            override fun onError(
                response: DataResponse<TicketData>?,
                errCode: Int
            ) {
                // Code 1011 with a non-empty ticket goes to the new-user flow. Every other failure,
                // including 1011 without a ticket, is a normal login error.
                if (errCode == 1011 && !response?.data?.ticket.isNullOrEmpty()) {
                    // The ticket passed here is the non-empty one checked above.
                    presenter.handleNewUserPhoneLogin(phoneNum.toString(), response?.data?.ticket)
                } else {
                    presenter.onQuickLoginError(errCode, false)
                }
            }
        })
    }
}
