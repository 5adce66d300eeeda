package com.ss.android.buzz.login.register

import com.bytedance.sdk.account.a.a.b
import com.bytedance.sdk.account.a.a.d
import com.bytedance.sdk.account.g.b.a.g
import com.ss.android.application.app.core.debug.log.util.Logger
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
        Logger.warn(
            "BuzzLoginPresenter",
            "$it BuzzLoginPresenter.doPhoneLogin() showLoading = true"
        )
        // Shows loading and clears the old error before the request starts.
        presenter.view?.setShowLoading(true)
        presenter.view?.setErrorMsg(null)
        presenter.accountService.a(presenter.context, phoneNum.toString(), authCode, null, object : g() {
            override fun e(
                result: b?
            ) {
                a(result as d<com.bytedance.sdk.account.g.a.g>?)
            }

            override fun a(
                response: d<com.bytedance.sdk.account.g.a.g>?
            ) {
                presenter.onQuickLoginSuccess(response?.g, false)
            }

            override fun a(
                result: b?,
                errCode: String?
            ) {
                // A captcha request is treated as a failure with code 1201, and then
                // loginInProgress is cleared so another login can start.
                a(result as d<com.bytedance.sdk.account.g.a.g>?, 1201)
                presenter.loginInProgress.set(false)
            }

            override fun a(
                response: d<com.bytedance.sdk.account.g.a.g>?,
                errCode: Int
            ) {
                // Code 1011 with a non-empty d goes to the new-user flow. Every other failure,
                // including 1011 without d, is a normal login error.
                if (errCode == 1011 && !response?.g?.d.isNullOrEmpty()) {
                    presenter.handleNewUserPhoneLogin(phoneNum.toString(), response?.g?.d)
                } else {
                    presenter.onQuickLoginError(errCode, false)
                }
            }
        })
    }
}
