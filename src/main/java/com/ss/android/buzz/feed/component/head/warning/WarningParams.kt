/*
 * Carries the warning tips text, which may be null and defaults to empty, into warning binding.
 */
package com.ss.android.buzz.feed.component.head.warning

data class WarningParams(
    val tips: String? = ""
)
