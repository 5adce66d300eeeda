package com.ss.android.buzz.subscribelist.view

/**
 * Sealed, so every row subclass must live in this package and module.
 */
sealed class SubscribeItem
