/*
 * Sets a TextView to the receiver string, coloured with R.color.f8 over each valid inclusive range
 * from the suggestion's highLightList; invalid ranges are skipped.
 */
package com.ss.android.buzz.color

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.buzz.share.lite.R
import com.ss.android.buzz.search.model.SearchSuggestion

fun String.sugHighLight(
    item: SearchSuggestion,
    view: TextView
) {
    val spBuilder = SpannableStringBuilder()
    spBuilder.append(this)
    if (item.highLightList != null) {
        for (wordRange in item.highLightList!!) {
            if (wordRange.start == null) continue
            val start = wordRange.start!!
            // An out-of-range highlight is skipped
            if (start >= this.count() || start < 0) continue
            if (wordRange.end ==
                null
            ) continue
            // End is inclusive, so one is added: for "hello" with start 1 and end 3, span is 4 and
            // "ell" is coloured. An end of Int.MAX_VALUE wraps to a negative span, which the check
            // below rejects.
            val span = wordRange.end!! + 1
            // A reversed or overlong range is also skipped.
            if (start > span ||
                span > this.length ||
                span < 0
            ) continue
            spBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.f8)), start, span, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }
    view.text = spBuilder
}
