/*
 * Handles the result of a request to send an SMS code. Success reports a login result with error
 * code 0, sets hasBoundView and tells the countdown listener it finished. A captcha demand opens a
 * verification dialog that replays onSuccess only when verification passes. An error retries up to
 * three times while the config flag allows it, each time through a fresh callback from the
 * presenter. Otherwise it reports the failure, cancels the countdown job and resets the view.
 */
package com.ss.android.buzz.login.register

import android.content.Context
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.account.api.response.BaseResponse
import com.bytedance.sdk.account.api.response.DataResponse
import com.bytedance.sdk.account.data.PhoneCodeData
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.login.common.PhoneNum
import com.ss.android.buzz.login.sendcode.SendCodeCountdownListener
import com.ss.android.buzz.login.sendcode.SendCodeDialogFactory
import com.ss.android.buzz.login.sendcode.VerifyCallback
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.Job

/**
 * 验证码结果回调
 */
class SendCodeCallback(
    private val presenter: BuzzLoginPresenter,
    private val countdownListener: SendCodeCountdownListener?,
    private val phoneNum: PhoneNum,
    private val type: Int,
    private val context: Context,
    private val countdownJob: Job
) : com.bytedance.sdk.account.phone.task.callback.SendCodeCallback() {
    override fun onResponse(
        result: BaseResponse?
    ) {
        // A generic response is cast to the send-code response type and treated as a success.
        onSuccess(result as DataResponse<PhoneCodeData>?)
    }

    override fun onSuccess(response: DataResponse<PhoneCodeData>?) {
        BuzzLoginPresenter.reportLoginResult(
            presenter = presenter,
            success = true,
            errorCode = 0
        )
        presenter.hasBoundView = true
        countdownListener?.onCountdownFinished()
    }

    /**
     * errCode must be non-null because of the !! operator. The dialog is shown on the presenter's
     * fragment manager under the IMAGE_CAPTCHA tag.
     */
    override fun onNeedCaptcha(result: BaseResponse?, errCode: String?) {
        val response = result as DataResponse<PhoneCodeData>?
        ServiceRegistry.getFirst(SendCodeDialogFactory::class.java).createSendCodeDialog(
            phoneNum,
            errCode!!,
            type,
            object : VerifyCallback {
                override fun onResult(verifySuccess: Boolean) {
                    // A failed verification does nothing here, leaving the countdown and the flags
                    // unchanged.
                    if (verifySuccess) {
                        onSuccess(response)
                    }
                }
            }
        ).show(presenter.fragmentManager, "IMAGE_CAPTCHA")
    }

    /**
     * The limit is checked before the coroutine raises loginAttempts, and the increment happens
     * asynchronously on the main dispatcher.
     */
    override fun onError(response: DataResponse<PhoneCodeData>?, errCode: Int) {
        // 验证码发送失败，尝试重试...
        if (BuzzModelConfig.appLoginConfig.getValue().enableSendCodeRetry && presenter.loginAttempts < 3) {
            CoroutineScope(ThreadPools.fastMainDispatcher).launch {
                // If the counter starts at 0, the three retries wait 0, 2000 and 4000 ms: the
                // values after the increment are 1, 2 and 3, and each delay is (value - 1) × 2000.
                presenter.loginAttempts++
                val delayMs = if (presenter.loginAttempts > 0) {
                    (presenter.loginAttempts - 1) * 2000L // 每次重试多延迟2秒
                } else {
                    0L
                }
                delay(delayMs)
                // Each retry calls requestPaged with a new callback that carries the same
                // countdownJob and listener, so a final failure still cancels the original
                // countdown.
                presenter.accountService.requestPaged(
                    context,
                    phoneNum.toString(),
                    null,
                    type,
                    0,
                    presenter.buildSendCodeCallback(
                        context,
                        phoneNum,
                        type,
                        countdownListener,
                        countdownJob
                    )
                )
            }
        } else {
            BuzzLoginPresenter.reportLoginResult(
                presenter = presenter,
                success = false,
                errorCode = errCode
            )
            countdownJob.cancel()
            // Clearing codeSent and sending mode 2 with zero matches what countDownJob does when
            // it runs to the end.
            presenter.codeSent = false
            presenter.view?.updateCountdown(2, 0)
            presenter.view?.setErrorCode(errCode)
            // The listener gets the error code through onCountdownTick after the view has shown
            // it.
            countdownListener?.onCountdownTick(errCode)
        }
    }
}
