/*
 * Stores the received birthday in the presenter's pendingUserId before resuming login with the
 * saved mobile and smsCodeKey, so the value is set when continueLogin runs.
 */
package com.ss.android.buzz.login.register

/**
 * 出生年份回调
 */
class BirthdayCallback(
    private val presenter: BuzzLoginPresenter,
    private val mobile: String,
    private val smsCodeKey: String
) : Function1<String, Unit> {
    override fun invoke(birthday: String) {
        presenter.pendingUserId = birthday
        presenter.continueLogin(mobile, smsCodeKey)
    }
}
