/*
 * Builds spannable comment text on top of the publish service's emoji parser, which both functions
 * call with a 14dp size and the same flag. findImageSpanStart moves an offset back to the start of
 * the emoji image span that covers it. buildRichText adds spans to the parsed text for each rich
 * span item: color plus click spans for types 1 and 2, and an icon plus click span for any other
 * type. Item offsets index into the parsed text, and their ends are clamped to its length.
 */
@file:JvmName("RichSpans")

package com.ss.android.buzz.comment.list.view.binder

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ImageSpan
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

/**
 * Moves start back to the start of any image span whose range contains it, inclusive at both ends.
 * For example, an emoji span 4..6 turns start 5 or 6 into 4, while start 7 stays 7. If several
 * spans match, the last one returned by getSpans wins, and with no match start is returned
 * unchanged.
 */
fun findImageSpanStart(context: Context, content: String, start: Int): Int {
    // Uses the same parse arguments as buildRichText, so image span positions line up with the
    // rendered text.
    val editable = ServiceRegistry.getFirst(PublishService::class.java)
        .parseEmoji(
            context,
            content,
            14.dipToPx(context).toInt(),
            true
        )
    var spanStart = start
    // Searches over the length of the original string; the safe call skips the loop if no array
    // comes back.
    editable.getSpans(
        0,
        content.length,
        ImageSpan::class.java
    )?.forEach {
        // 找到实际的span的起点和终点
        val imageEnd = editable.getSpanEnd(it)
        val imageStart = editable.getSpanStart(it)
        if (imageStart <= start && imageEnd >= start) {
            spanStart = imageStart// 定位到span的头部
        }
    }
    return spanStart
}

/**
 * Returns the emoji-parsed content with spans added for each item. An item whose start is past the
 * parsed length is skipped, and an end past the length is clamped. For example, start 8 and length
 * 5 on a 10-character text span 8..10. A null list returns the parsed text with no added spans.
 */
fun buildRichText(
    context: Context,
    content: String,
    spanList: List<RichSpan.RichSpanItem>?
): SpannableStringBuilder {
    val editable = ServiceRegistry.getFirst(PublishService::class.java)
        .parseEmoji(context, content, 14.dipToPx(context).toInt(), true)

    spanList?.forEach {
        when (it.type) {
            // 1、2: 用户或话题，其余类型按链接处理
            1, 2 -> {
                val foregroundColorSpan =
                    HeloForegroundColorSpan(context.resources.getColor(R.color.fd))
                val clickableSpan =
                    RichClickableSpan(it.link, object : RichSpanCallback {
                        // A non-empty link is always opened first. Otherwise type 1 opens the
                        // profile for mentionUserId, and type 2 opens topic detail only when
                        // forumId is set. A type 2 item with neither a link nor a forumId does
                        // nothing on click.
                        override fun onSpanClick(url: String, start: Int, end: Int) {
                            if (!TextUtils.isEmpty(url)) {
                                SchemaRouter.INSTANCE.openUrl(context, url)
                            } else if (it.type == 1) {
                                SchemaRouter.INSTANCE.openUrl(
                                    context,
                                    "sslocal://topbuzz/user_profile_v2?user_id=${it.mentionUserId}"
                                )
                            } else if (it.forumId != null) {
                                SmartRouter.buildRoute(context, "//buzz/topic_detail_v2")
                                    .withParam("topic_id", it.forumId!!.toLong())
                                    .open()
                            }
                        }
                    }, it.type)
                // Only the start is checked here; a start equal to the length gives an empty
                // range.
                if (it.start <= editable.length) {
                    editable.setSpan(
                        foregroundColorSpan,
                        it.start,
                        if (it.start + it.length > editable.length)
                            editable.length
                        else
                            it.start + it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    editable.setSpan(
                        clickableSpan,
                        it.start,
                        if (it.start + it.length > editable.length)
                            editable.length
                        else
                            it.start + it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            else -> {
                // An icon span labelled "Link" that carries the item's link and uses the same
                // color as the type 1 and 2 spans.
                val mentionSpan = MentionLinkSpan(context, R.drawable.afa, 2).apply {
                    this.textColor = context.resources.getColor(R.color.fd)
                    this.displayText = "Link"
                    this.value = it.link
                }
                val clickableSpan =
                    RichClickableSpan(it.link, object : RichSpanCallback {
                        override fun onSpanClick(url: String, start: Int, end: Int) {
                            // Opens whatever URL the clickable span passes, with no empty check,
                            // unlike the branch above.
                            SchemaRouter.INSTANCE.openUrl(context, url)
                        }
                    }, it.type)
                if (it.start <= editable.length) {
                    // This span ends one character before the clickable span, but never before its
                    // own start. Example: start 10 and length 5 give 10..14 here and 10..15 below.
                    editable.setSpan(
                        mentionSpan,
                        it.start,
                        (if (it.start + it.length > editable.length)
                            editable.length - 1
                        else
                            it.start + it.length - 1).coerceAtLeast(it.start),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    // Covers the full clamped range, so the last linked character is clickable
                    // even though the icon span stops before it.
                    editable.setSpan(
                        clickableSpan,
                        it.start,
                        if (it.start + it.length > editable.length)
                            editable.length
                        else
                            it.start + it.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
    // The builder returned by the parser, now carrying every added span.
    return editable
}
