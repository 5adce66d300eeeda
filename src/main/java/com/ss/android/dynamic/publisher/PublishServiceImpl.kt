/*
 * Implements the publish service by forwarding emoji checks and parsing to the emoji cache and
 * parser, and by building a comment dialog whose starting state comes from an integer type code.
 */
package com.ss.android.dynamic.publisher

import android.content.Context
import android.text.SpannableStringBuilder
import androidx.fragment.app.FragmentManager
import com.ss.android.dynamic.publisher.base.BasePublishDialog
import com.ss.android.dynamic.publisher.emoji.cache.EmojiCache
import com.ss.android.dynamic.publisher.emoji.parser.EmojiParser
import com.ss.android.dynamic.publisher.view.BuzzCommentDialogFragment
import com.ss.android.publishservice.PublishCallback
import com.ss.android.publishservice.PublishParams
import com.ss.android.publishservice.PublishService

class PublishServiceImpl : PublishService {
    private val source = "publish"

    /**
     * A cache counts as present only when the emoji list holds at least one entry, so an empty
     * list reports false.
     */
    override fun hasEmojiCache(): Boolean = EmojiCache.emojiList.isNotEmpty()

    override fun isEmoji(string: String): Boolean = EmojiParser.containsEmoji(string)

    override fun parseEmoji(context: Context, content: CharSequence, limit: Int, useCache: Boolean): SpannableStringBuilder {
        return EmojiParser.replaceEmojisWithSpans(context, content, limit, useCache)
    }

    override fun show(manager: FragmentManager, config: PublishParams, listener: PublishCallback, type: Int, callback: ((Boolean) -> Unit)?) {
        // The params and listener are set before show is called, so the dialog already holds them
        // when its own lifecycle runs; the base dialog's onStart applies savedState.
        BuzzCommentDialogFragment().apply {
            this.params = config
            this.commentListener = listener
            // 2 opens the input state, 3 opens the image picker
            when(type) {
                2 -> {
                    // Type 2 makes the first onStart enter STATE_INPUT_OPEN, which shows the
                    // toolbar and hides the keyboard.
                    savedState = BasePublishDialog.STATE_INPUT_OPEN
                }
                3 -> {
                    // Type 3 leaves savedState at the value the new fragment starts with and only
                    // raises the pending flag.
                    pendingPickImage = true
                }
                else -> savedState = BasePublishDialog.STATE_INPUT
            }
            // The fixed source string is passed to show together with the fragment manager.
            show(manager, source)
        }
    }

}
