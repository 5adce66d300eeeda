/*
 * Handles the SMS retriever's result for the login presenter. A received code unregisters the
 * receiver, logs twice, reports an auto-OTP success event and fills the code into the view. A
 * timeout only reports an error event.
 */
package com.ss.android.buzz.login.register

import com.ss.android.application.app.core.util.log.base.Log2
import com.ss.android.buzz.event.BuzzStatEvents
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.login.smsretriever.SMSBroadcastReceiver

/**
 * OTP接收监听器
 */
class OtpReceiverListener(
    private val receiver: SMSBroadcastReceiver,
    private val presenter: BuzzLoginPresenter
) : SMSBroadcastReceiver.SmsCallback {
    override fun onCodeReceived(code: String, otp: String) {
        // Unregisters with the presenter's context before any logging or event sending.
        receiver.unregister(presenter.context)
        Log2.warn(
            "BuzzLoginPresenter",
            toString() + " BuzzLoginPresenter.sendCode() onOTPReceived "
        )
        BuzzStatEvents.AutoOtpEvent("", "success").sendEvent(presenter.context)
        Log2.warn(
            "BuzzLoginPresenter",
            toString() + " BuzzLoginPresenter.sendCode() onOTPReceived setCaptcha view = ${presenter.view}"
        )
        // The code reaches the view only when one is attached; with a null view it is dropped.
        presenter.view?.setCaptcha(code)
    }

    /**
     * The receiver is not unregistered on this path.
     */
    override fun onTimeout() {
        BuzzStatEvents.AutoOtpEvent("", "error").sendEvent(presenter.context)
    }
}
