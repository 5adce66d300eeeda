/*
 * Holds the warning tips text as one immutable configuration value.
 */
package com.ss.android.buzz.feed.component.head.warning

data class BuzzWarningTipsConfig(
    val tips: String
)
