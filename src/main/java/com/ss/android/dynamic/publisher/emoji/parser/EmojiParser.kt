/*
 * Turns emoji config JSON into EmojiItem lists and finds bracketed emoji tokens in text. The text
 * helpers match emojiPattern, then ask EmojiCache whether a token is configured and for its
 * drawable, so the first use triggers the cache's config load. replaceEmojisWithSpans sizes each
 * drawable from the text size and lays it over its token as an image span.
 */
package com.ss.android.dynamic.publisher.emoji.parser

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import com.ss.android.dynamic.publisher.emoji.cache.EmojiCache
import com.ss.android.dynamic.publisher.emoji.model.EmojiItem
import com.ss.android.span.PaddedImageSpan
import com.ss.android.utils.dipToPx
import java.util.regex.Pattern
import org.json.JSONArray

class EmojiParser {
    companion object {
        /**
         * Matches '[', any one character, then one or more ASCII letters, digits or CJK
         * ideographs, then ']': "[ab]" matches, "[a]" does not.
         */
        private val emojiPattern = Pattern.compile("\\[.[a-zA-Z0-9\\u4e00-\\u9fa5]+\\]")

        fun parseEmojis(emojiArray: JSONArray): List<EmojiItem> {
            val emojis = mutableListOf<EmojiItem>()
            if (emojiArray.length() == 0) {
                return emojis
            }
            val jsonCount = emojiArray.length()
            for (i in 0 until jsonCount) {
                // Elements that are not objects are skipped; missing fields fall back to the
                // optInt and optString defaults.
                val emojiJson = emojiArray.optJSONObject(i) ?: continue
                val emoji = EmojiItem()
                emoji.code = emojiJson.optInt("code")
                emoji.value = emojiJson.optString("value")
                emojis.add(emoji)
            }
            return emojis
        }

        fun containsEmoji(content: String): Boolean {
            // 先用正则取出候选，再查表判断是否为已配置的表情
            val matcher = emojiPattern.matcher(content)
            // Returns true at the first candidate the cache knows; tokens that fit the pattern but
            // are not configured are passed over.
            while (matcher.find()) {
                val emojiStr = matcher.group()
                if (EmojiCache.getEmojiCode(emojiStr) != -1) {
                    return true
                }
            }
            return false
        }

        fun scaleWidth(heightPx: Int, drawable: Drawable): Int {
            val w = drawable.intrinsicWidth.toFloat()
            val h = drawable.intrinsicHeight.toFloat()
            // Keeps the aspect ratio: height 48 with a 64×32 intrinsic size gives width 96.
            return (heightPx * (w / h)).toInt()
        }

        fun getEmojiSizePx(context: Context, textSize: Int, isEmoji: Boolean): Int {
            // Adds the pixel gap between 20 dp and 16 dp: at density 2.0 that is 40 − 32 = 8, so
            // textSize 32 gives 40.
            val offset = 20.dipToPx(context).toInt() - 16.dipToPx(context).toInt()
            return textSize + offset
        }

        fun replaceEmojisWithSpans(context: Context, content: CharSequence, textSize: Int, isEmoji: Boolean): SpannableStringBuilder {
            // Spans go on a copy and the characters are unchanged, so offsets found by matching
            // content line up with the builder.
            val spannableBuilder = SpannableStringBuilder(content)

            val matcher = emojiPattern.matcher(content)
            while (matcher.find()) {
                val emojiStr = matcher.group()
                val start = matcher.start()
                val end = matcher.end()
                val emojiCode = EmojiCache.getEmojiCode(emojiStr)
                var drawable = EmojiCache.getDrawableByName(emojiStr)
                if (drawable == null && emojiCode > 0) {
                    drawable = ContextCompat.getDrawable(context, emojiCode)
                }
                // Tokens for which no drawable was found stay as plain text.
                if (drawable != null) {
                    val sizePx = getEmojiSizePx(context, textSize, true)
                    val widthPx = scaleWidth(sizePx, drawable)
                    // Height is the computed emoji size, and width follows the drawable's own
                    // aspect ratio.
                    drawable.setBounds(0, 0, widthPx, sizePx)
                    val imageSpan = PaddedImageSpan(drawable)
                    imageSpan.leftMargin = 2.dipToPx(context).toInt()
                    imageSpan.rightMargin = 2.dipToPx(context).toInt()

                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the token out of
                    // the span.
                    spannableBuilder.setSpan(
                        imageSpan,
                        start,
                        end,
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return spannableBuilder
        }
    }
}
