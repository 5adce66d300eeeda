package com.ss.android.buzz.im

/**
 * IM state shown on the notification tab: whether there are messages, and the messages.
 */
data class ImMessageState(
    val hasMessage: Boolean,
    val items: List<*>
)
