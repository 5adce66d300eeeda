/*
 * Forwards every SpipeSession call unchanged to the AccountSessionManager singleton, so all
 * instances share one listener list and one logout flow and hold no state of their own.
 */
package com.ss.android.application.app.spipe

import com.ss.android.application.social.account.business.model.callback.AccountActionListener

class AccountSessionDelegate : SpipeSession {
    private val delegate = AccountSessionManager

    override fun reset() {
        delegate.reset()
    }

    override fun bind(listener: AccountActionListener) {
        delegate.bind(listener)
    }

    override fun runWhenReady(mainThreadAction: () -> Unit) {
        delegate.runWhenReady(mainThreadAction)
    }

    override fun unbind(listener: AccountActionListener) {
        delegate.unbind(listener)
    }
}
