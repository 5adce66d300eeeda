package com.ss.android.buzz.ug.noop

import com.ss.android.buzz.contact.ContactEntry

/**
 * Item handler that ignores every item.
 */
class NoopItemHandler : PluginCallback {
    /**
     * Returns Unit, so every result is dropped and nothing else happens.
     */
    override fun onResult(item: ContactEntry) = Unit
}
