package com.ss.android.buzz.feed.component.content

/**
 * By default content is enabled, with at most 5 lines and a minimum of 0.
 */
class ContentConfig(
    val enabled: Boolean = true,
    val maxLines: Int = 5,
    val minLines: Int = 0
)
