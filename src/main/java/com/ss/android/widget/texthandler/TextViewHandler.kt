package com.ss.android.widget.texthandler

/**
 * Handles a text view's translation state and hears its text changes.
 */
interface TextViewHandler {
    fun setTranslated(translated: Boolean)

    fun setTranslationEnable(translationEnable: Boolean)

    fun onTextChanged(text: CharSequence?, start: Int, lengthBefore: Int, lengthAfter: Int)
}
