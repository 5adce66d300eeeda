package com.ss.android.buzz.eventbus

import com.ss.android.buzz.util.BuzzHelper

/**
 * label is optional and stays null unless a caller supplies it.
 */
class BadgeEvent(
    val category: String,
    val status: BuzzHelper.BadgeStatus,
    val label: String? = null,
    hidden: Boolean = false
) {
    // Holds the constructor argument; false unless a caller sets it.
    val hidden: Boolean = hidden
}
