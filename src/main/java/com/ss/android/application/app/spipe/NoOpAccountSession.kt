/*
 * Implements SpipeSession with empty bodies, so reset never logs out, listeners are never stored
 * or called, and actions are dropped.
 */
package com.ss.android.application.app.spipe

import com.ss.android.application.social.account.business.model.callback.AccountActionListener

class NoOpAccountSession : SpipeSession {
    override fun reset() {}

    override fun bind(listener: AccountActionListener) {}

    override fun runWhenReady(mainThreadAction: () -> Unit) {}

    override fun unbind(listener: AccountActionListener) {}
}
