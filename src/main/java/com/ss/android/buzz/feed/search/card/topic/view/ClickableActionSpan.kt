/*
 * A text span that runs the action it was given when the marked text is tapped, and draws that
 * text without the default underline.
 */
package com.ss.android.buzz.feed.search.card.topic.view

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class ClickableActionSpan constructor(private val action: () -> Unit) : ClickableSpan() {

    override fun onClick(widget: View) {
        action.invoke()
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = false
    }
}
