/*
 * A link movement method that maps a touch to a text offset. It accepts the touch only within the
 * drawn width of the touched line, or, with centre click, within a band around the screen centre.
 * A hit on a ClickableSpan sets linkHit on a CustomRichSpanView, and a down event on a span is
 * consumed here. Up events fall through to LinkMovementMethod, which runs the span click, and move
 * events are always consumed.
 */
package com.ss.android.buzz.richspan

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.widget.TextView

import com.ss.android.uilib.blur.ScreenUtils

class RichSpanMovementMethod : LinkMovementMethod() {

    /**
     * Reset and reread from the widget on each up or down event, because every view shares
     * INSTANCE.
     */
    var centerClick = false

    companion object {
        private val TAG: String = RichSpanMovementMethod::class.java.simpleName

        @JvmField
        val INSTANCE = RichSpanMovementMethod()
    }

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN -> {
                var x = event.x.toInt()
                var y = event.y.toInt()

                x -= widget.totalPaddingLeft
                y -= widget.totalPaddingTop

                x += widget.scrollX
                y += widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(y)
                val max = layout.getLineMax(line)
                val maxHeight = (line + 1) * (layout.getLineBottom(line) - layout.getLineTop(line))

                val isTextView = widget is CustomRichSpanView

                centerClick = false
                if (widget is CustomRichSpanView) {
                    centerClick = widget.useCenterClick
                }

                val screenWidth = ScreenUtils.getScreenWidth(widget.context)
                var inRange = max >= x
                if (centerClick) {
                    // For example, with a 1080 px screen and a 600 px line, x must lie between 240
                    // and 840.
                    inRange = x < (screenWidth + max) / 2f && x > (screenWidth - max) / 2f
                }
                val notAllow = centerClick && (y >= maxHeight || y <= -maxHeight / 2)

                // Touches outside the accepted area return false without calling super, so no span
                // click runs.
                if (!inRange || notAllow) {
                    return false
                }

                val off = layout.getOffsetForHorizontal(line, x.toFloat())
                val links = buffer.getSpans(off, off, ClickableSpan::class.java)
                if (links.isNotEmpty()) {
                    if (isTextView) {
                        (widget as CustomRichSpanView).linkHit = true
                    }
                    if (event.action == MotionEvent.ACTION_DOWN) {
                        return true
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // Move events are consumed so that LinkMovementMethod does not handle them.
                return true
            }
        }

        return super.onTouchEvent(widget, buffer, event)
    }
}
