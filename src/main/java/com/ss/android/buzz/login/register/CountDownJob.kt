/*
 * Runs the send-code countdown on the presenter's view, then clears codeSent and reports mode 2
 * with zero.
 */
package com.ss.android.buzz.login.register

import kotlinx.coroutines.delay

// 60秒倒计时，每100毫秒刷新一次
suspend fun countDownJob(presenter: BuzzLoginPresenter) {
    for (i in 600 downTo 1) {
        delay(100)
        // Integer division gives whole seconds, e.g. i = 595 shows 59 and i = 5 shows 0.
        presenter.view?.updateCountdown(1, i / 10)
    }
    presenter.codeSent = false
    presenter.view?.updateCountdown(2, 0)
}
