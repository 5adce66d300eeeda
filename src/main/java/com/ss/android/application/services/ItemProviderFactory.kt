/*
 * Implements ItemFactory by returning a new EmptyItemActionListener on each call.
 */
package com.ss.android.application.services

import android.content.Context

class ItemProviderFactory : ItemFactory {

    override fun create(context: Context): SpipeItemActionListener {
        return EmptyItemActionListener()
    }
}
