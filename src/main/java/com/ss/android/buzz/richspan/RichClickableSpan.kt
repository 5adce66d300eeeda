/*
 * A click span that passes its trimmed url, type and index to the RichSpanCallback. When drawn, it
 * sets only the underline flag, leaving colour to other spans.
 */
package com.ss.android.buzz.richspan

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class RichClickableSpan(
    val url: String, val callback: RichSpanCallback, val type: Int, val index: Int = 5,
    val underline: Boolean = false
) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = underline
    }

    override fun onClick(widget: View) {
        callback.onSpanClick(url.trim(), type, index)
    }
}
