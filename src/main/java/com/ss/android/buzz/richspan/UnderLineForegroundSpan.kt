package com.ss.android.buzz.richspan

import android.text.TextPaint
import android.text.style.ForegroundColorSpan

/**
 * A foreground colour span that also underlines its text (the "see more" part of underlined rich
 * text).
 */
class UnderLineForegroundSpan(color: Int) : ForegroundColorSpan(color) {
    override fun updateDrawState(textPaint: TextPaint) {
        super.updateDrawState(textPaint)
        textPaint.isUnderlineText = true
    }
}
