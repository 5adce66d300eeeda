/*
 * Draws a vertical strip of the letters A–Z and # and tracks which letter the finger is over.
 * Touch dispatch maps the finger's y to one of equal slots, stores the slot in selectedIndex and
 * invalidates the view. onDraw then paints every letter centred in its slot, with the selected one
 * in the highlight color. Text size and normal color come from SideBarView styleable attributes,
 * with resource values as defaults.
 */
package com.ss.android.uilib.recyclerview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import app.buzz.share.lite.R

import app.buzz.share.lite.R.styleable

class SideBarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(
    context, attrs, defStyle
) {
    interface OnTouchingLetterChangedListener

    private val LETTERS = arrayOf(
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
        "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
    )
    private var listener: OnTouchingLetterChangedListener? = null
    private var itemHeight = 0
    /**
     * -1 means no letter is selected; it is restored on up or cancel.
     */
    private var selectedIndex = -1
    private val paint = Paint()
    private var selectedColor = ContextCompat.getColor(context, R.color.fb)
    private var defaultColor = ContextCompat.getColor(context, R.color.f8)
    private var defaultTextSize = context.resources.getDimensionPixelSize(R.dimen.kg)

    private var textSize = defaultTextSize
    private var textColor = defaultColor

    /**
     * Takes selectedColor as it is; no styleable attribute changes it.
     */
    private var selectedTextColor = selectedColor

    fun setOnTouchingLetterChangedListener(onTouchingLetterChangedListener: OnTouchingLetterChangedListener) {
        listener = onTouchingLetterChangedListener
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        val action = event.action
        val y = event.y

        val oldSelectedIndex = selectedIndex

        // Example: height 540 and y 100 give 100 / 540 × 27 = 5.0, so index 5 ("F"). Truncation
        // goes toward zero, so a y just above the top, such as -10, still gives 0.
        val newSelectedIndex = (y / height * LETTERS.size).toInt()
        when (action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE ->
                if (oldSelectedIndex != newSelectedIndex) {
                    // Indices past the end from a finger below the view are ignored, which keeps
                    // the previous selection.
                    if (newSelectedIndex >= 0 && newSelectedIndex < LETTERS.size) {
                        selectedIndex = newSelectedIndex
                        invalidate()
                    }
                }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                selectedIndex = -1
                invalidate()
            }
        }
        // The super call is skipped and the event is always consumed, so this view receives the
        // whole gesture and its touch listeners and onTouchEvent do not run.
        return true
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val viewHeight = height
        val width = width
        // Computed on the first draw that yields a positive value and reused after that, e.g. 540
        // / 27 = 20 px by integer division.
        if (itemHeight <= 0) {
            itemHeight = viewHeight / LETTERS.size
        }

        LETTERS.forEachIndexed { index, s ->
            if (index == selectedIndex) {
                paint.color = selectedTextColor
            } else {
                paint.color = textColor
            }
            paint.typeface = Typeface.DEFAULT_BOLD
            paint.isAntiAlias = true
            paint.textSize = textSize.toFloat()
            val xPos = width / 2 - paint.measureText(LETTERS[index]) / 2
            // The baseline sits at the bottom of the letter's slot, e.g. itemHeight 20 and index 3
            // give 80.
            val yPos = itemHeight * index + itemHeight
            canvas.drawText(LETTERS[index], xPos, yPos.toFloat(), paint)
            // Clears all paint state, so each letter sets color, typeface and size afresh.
            paint.reset()
        }
    }

    init {
        // Runs after the property initializers above, so defaultTextSize and defaultColor are
        // already loaded as fallbacks.
        val array =
            context.obtainStyledAttributes(attrs, styleable.SideBarView)

        textSize = array.getDimensionPixelSize(
            styleable.SideBarView_ce_textSize,
            defaultTextSize
        )
        textColor =
            array.getColor(styleable.SideBarView_ce_textColor, defaultColor)
        array.recycle()
    }
}
