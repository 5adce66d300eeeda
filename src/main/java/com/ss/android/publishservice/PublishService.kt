package com.ss.android.publishservice

import androidx.fragment.app.FragmentManager

/**
 * The publisher: shows the input panel for a comment or a repost and hands what is written to
 * the callback.
 */
interface PublishService {
    fun showPublish(manager: FragmentManager, config: PublishParams, callback: PublishCallback, additionTopBarHeight: Int)

    /** Whether the text holds one of the publisher's emoji. */
    fun isEmoji(string: String): Boolean
}
