package com.ss.android.publishservice

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.fragment.app.FragmentManager

/**
 * The publisher: shows the input panel for a comment or a repost and hands what is written to
 * the callback.
 */
interface PublishService {
    /**
     * Shows the input panel; type is the page's starting state (1 the keyboard, 2 the emoji
     * board, 3 the picture picker).
     */
    fun show(manager: FragmentManager, config: PublishParams, listener: PublishCallback, type: Int, callback: ((Boolean) -> Unit)? = null)

    /** Whether the publisher's emoji are loaded (the emoji buttons show only then). */
    fun hasEmojiCache(): Boolean

    /** Whether the text holds one of the publisher's emoji. */
    fun isEmoji(string: String): Boolean

    /** The text with the publisher's emoji drawn as images of the given size. */
    fun parseEmoji(context: Context, content: CharSequence, limit: Int, useCache: Boolean): SpannableStringBuilder
}
