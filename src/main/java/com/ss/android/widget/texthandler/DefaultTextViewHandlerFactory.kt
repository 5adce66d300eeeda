/*
 * createHandler ignores both its arguments and answers null every time, so callers go on with no
 * TextViewHandler.
 */
package com.ss.android.widget.texthandler

import android.util.AttributeSet

/**
 * Factory that provides no handler.
 */
class DefaultTextViewHandlerFactory : TextViewHandlerFactory {
    override fun createHandler(textView: StyledTextView, attrs: AttributeSet?): TextViewHandler? {
        return null
    }
}
