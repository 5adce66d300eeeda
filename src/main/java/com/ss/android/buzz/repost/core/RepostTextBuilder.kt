/*
 * Turns repost text into a styled, clickable SpannableStringBuilder. The content first goes
 * through the publish service's emoji parser at 14 dp, and then each rich span item is laid over
 * the result. Types 1 and 2 get a color span plus a click span that routes to a link, a user
 * profile or a topic. Every other type gets a link chip span plus a click span that opens its
 * link. Ranges are clamped to the parsed text, and items that start at or past its end, or have no
 * length, are skipped.
 */
package com.ss.android.buzz.repost.core

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.router.SmartRouter
import com.ss.android.buzz.RichSpan
import com.ss.android.buzz.intercept.SchemaRouter
import com.ss.android.buzz.richspan.RichClickableSpan
import com.ss.android.buzz.richspan.RichSpanCallback
import com.ss.android.publishservice.PublishService
import com.ss.android.uilib.edittext.mention.HeloForegroundColorSpan
import com.ss.android.uilib.edittext.mention.MentionLinkSpan
import com.ss.android.utils.dipToPx

object RepostTextBuilder{
    @JvmStatic
    fun buildSpannableText(context: Context,
                                   content:String,
                                   richSpan: List<RichSpan.RichSpanItem>?): SpannableStringBuilder {
        // The span offsets below apply to this parsed result, not to the raw content, and are
        // clamped against its length.
        var spannableBuilder =
                ServiceRegistry.getFirst(PublishService::class.java).parseEmoji(context, content,
                14.dipToPx(context).toInt(), true)
        // A null list returns the emoji-parsed text unchanged. Otherwise items are applied in list
        // order.
        richSpan?.apply {
            for (richSpanItem in this) {
                when (richSpanItem.type) {
                    1, 2 -> {
                        // Both this color span and the chip text color use the fd color resource.
                        val foregroundColorSpan = HeloForegroundColorSpan(context.resources.getColor(R.color.fd))
                        val clickSpan = RichClickableSpan(richSpanItem.link, object : RichSpanCallback {
                            override fun onSpanClick(url: String, linkType: Int, isStickerLink: Int) {
                                // A non-empty url from the click always takes priority. Without
                                // one, type 2 falls through to the topic route below.
                                if (!TextUtils.isEmpty(url)) {
                                    SchemaRouter.INSTANCE.openUrl(context,
                                        url)
                                } else if (richSpanItem.type == 1) {
                                    // Type 1 without a link opens the mentioned user's profile
                                    val profileUrl = "sslocal://topbuzz/user_profile_v2?user_id=${richSpanItem.mentionUserId}"
                                    SchemaRouter.INSTANCE.openUrl(context,
                                        profileUrl)
                                } else {
                                    // A null forumId makes a type 2 click without a url do
                                    // nothing.
                                    richSpanItem.forumId?.apply {
                                        SmartRouter.buildRoute(
                                            context,
                                            "//buzz/topic_detail_v2"
                                        )
                                            .withParam("topic_id", toLong())
                                            .open()
                                        return
                                    }
                                }
                            }
                        },
                                richSpanItem.type)
                        // Example: with parsed length 10, start 8 and length 5, end is 13 and is
                        // clamped to 10, so characters 8 and 9 are styled. With start 10, end is
                        // also 10, and the check below skips the item, as it does any item with
                        // zero length.
                        if (richSpanItem.start <= spannableBuilder.length) {
                            var end = richSpanItem.start + richSpanItem.length
                            if (end > spannableBuilder.length) {
                                end = spannableBuilder.length
                            }
                            if (richSpanItem.start < end) {
                                spannableBuilder.setSpan(foregroundColorSpan,
                                    richSpanItem.start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannableBuilder.setSpan(clickSpan,
                                    richSpanItem.start,
                                    end,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                    else -> {
                        // Every type other than 1 and 2 is drawn as a chip with the afa drawable
                        // and the fixed text set below, and its link is stored as the span's
                        // value.
                        val linkSpan = MentionLinkSpan(context, R.drawable.afa, 2)
                        linkSpan.textColor = context.resources.getColor(R.color.fd)
                        linkSpan.displayText = "Link"
                        linkSpan.value = richSpanItem.link
                        // This callback opens whatever url the click span reports, with no profile
                        // or topic fallback.
                        val clickSpan = RichClickableSpan(richSpanItem.link, object : RichSpanCallback {
                            override fun onSpanClick(url: String, linkType: Int, isStickerLink: Int) {
                                SchemaRouter.INSTANCE.openUrl(context, url)
                            }
                        },
                                richSpanItem.type)
                        if (richSpanItem.start <= spannableBuilder.length) {
                            var end = richSpanItem.start + richSpanItem.length
                            if (end > spannableBuilder.length) {
                                end = spannableBuilder.length
                            }
                            if (richSpanItem.start < end) {
                                // The chip span stops one character before end, while the click
                                // span covers the whole range. For example, with start 3 and
                                // length 6 the chip covers 3 to 8 and the click covers 3 to 9.
                                spannableBuilder.setSpan(linkSpan, richSpanItem.start, end - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                spannableBuilder.setSpan(clickSpan, richSpanItem.start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                }
            }
        }
        return spannableBuilder
    }
}
