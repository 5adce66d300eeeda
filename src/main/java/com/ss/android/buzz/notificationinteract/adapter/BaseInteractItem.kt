package com.ss.android.buzz.notificationinteract.adapter

/**
 * Subclasses must share this package and module, as sealed requires.
 */
sealed class BaseInteractItem
