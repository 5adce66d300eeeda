/*
 * Wraps a lambda as a clickable text span that runs it on tap and draws its text without an
 * underline.
 */
package com.ss.android.buzz.search.adapter

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class RunnableClickableSpan(val action: () -> Unit) : ClickableSpan() {
    override fun onClick(view: View) {
        action()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
