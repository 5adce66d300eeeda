/*
 * EditText that reports every deletion requested through the input connection by calling
 * onDeleteAction.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputConnectionWrapper
import android.widget.EditText

class SsEditText @JvmOverloads constructor(
    context: Context, attrs: AttributeSet, defStyleAttr: Int = 0
) : EditText(context, attrs, defStyleAttr) {
    var onDeleteAction: (()->Unit)? = null
    override fun onCreateInputConnection(outAttrs: EditorInfo?): InputConnection? {
        // The wrapper is mutable and forwards every call. Only deleteSurroundingText is
        // intercepted, so deletions sent as key events do not reach onDeleteAction.
        return object : InputConnectionWrapper(super.onCreateInputConnection(outAttrs), true) {
            override fun deleteSurroundingText(beforeLength: Int, afterLength: Int): Boolean {
                // Fires before the delete is forwarded, so the text is still unchanged when the
                // callback runs.
                onDeleteAction?.invoke()
                return super.deleteSurroundingText(beforeLength, afterLength)
            }
        }
    }
}
