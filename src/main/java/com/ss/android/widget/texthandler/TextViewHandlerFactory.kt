package com.ss.android.widget.texthandler

import android.util.AttributeSet

/**
 * Service that makes the handler of a text view; null when the view needs none.
 */
interface TextViewHandlerFactory {
    fun createHandler(textView: StyledTextView, attrs: AttributeSet?): TextViewHandler?
}
