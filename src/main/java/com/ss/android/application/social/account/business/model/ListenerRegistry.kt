/*
 * Keeps a single process-wide list of AccountCallback objects, created on first access through
 * instance via the Holder object.
 */
package com.ss.android.application.social.account.business.model

import com.ss.android.application.social.account.business.model.callback.AccountCallback

class ListenerRegistry {
    val listeners: MutableList<AccountCallback> by lazy { mutableListOf<AccountCallback>() }

    companion object {
        val instance: ListenerRegistry
            get() = Holder.INSTANCE
    }

    private object Holder {
        val INSTANCE = ListenerRegistry()
    }
}
