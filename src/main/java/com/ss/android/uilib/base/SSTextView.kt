package com.ss.android.uilib.base

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The text view the app uses everywhere.
 */
open class SSTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /** A count of 0 (the feed cards' content configs) sets no limit: the text shows whole. */
    override fun setMaxLines(maxLines: Int) {
        super.setMaxLines(if (maxLines > 0) maxLines else Int.MAX_VALUE)
    }
}
