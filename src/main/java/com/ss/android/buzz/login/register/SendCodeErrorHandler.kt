/*
 * Clears the presenter's codeSent flag for any throwable argument, including null.
 */
package com.ss.android.buzz.login.register

/**
 * 发送任务结束后重置发送状态
 */
class SendCodeErrorHandler(
    private val presenter: BuzzLoginPresenter
) :
    Function1<Throwable?, Unit> {
    override fun invoke(err: Throwable?) {
        presenter.codeSent = false
    }
}
