/*
 * Holds watermark body text with optional rich spans and turns it into a colored spannable.
 * buildSpannableText colors each link range with a single color resource. WatermarkLinkFilter
 * keeps only span items whose url preview has a non-blank url. StartComparator orders span items
 * by start offset.
 */
package com.ss.android.buzz.watermark

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import app.buzz.share.lite.R
import com.ss.android.buzz.RichSpan
import java.util.Comparator
import kotlin.math.min

class WatermarkText(val text: String?, var richSpan: RichSpan?, val scale: Float?) {

    fun buildSpannableText(context: Context): SpannableStringBuilder {
        return SpannableStringBuilder(text ?: "").apply {
            richSpan?.links?.forEach { link ->
                val linkEnd = min(link.start + link.length, this.length).let {
                    return@let if (it < 0) 0 else it
                }

                val start = min(link.start, linkEnd).let {
                    return@let if (it < 0) 0 else it
                }

                this.setSpan(
                    ForegroundColorSpan(
                        context.resources.getColor(
                            R.color.fd
                        )
                    ), start, linkEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
    }

    /**
     * An item passes only if urlPreview exists and its url is not blank.
     */
    object WatermarkLinkFilter : (RichSpan.RichSpanItem) -> Boolean {
        override fun invoke(span: RichSpan.RichSpanItem): Boolean {
            return span.urlPreview != null && !span.urlPreview?.url.isNullOrBlank()
        }
    }

    /**
     * Casts both values to RichSpanItem, so any other element type throws ClassCastException.
     */
    class StartComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int = compareValues(
            (first as RichSpan.RichSpanItem).start,
            (second as RichSpan.RichSpanItem).start
        )
    }
}
