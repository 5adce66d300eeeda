package com.ss.android.widget.texthandler

/**
 * A text view whose shown text a handler may read and replace (e.g. with its translation).
 */
interface StyledTextView {
    var contentText: CharSequence?
}
