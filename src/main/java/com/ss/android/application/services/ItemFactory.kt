package com.ss.android.application.services

import android.content.Context

/**
 * Service that builds the listener sending item, comment and reply actions.
 */
interface ItemFactory {
    fun create(context: Context): SpipeItemActionListener
}
