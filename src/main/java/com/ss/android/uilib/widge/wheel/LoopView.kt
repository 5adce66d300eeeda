/*
 * Draws a vertical wheel of string rows. Its whole scroll state is one pixel offset, and row n
 * sits in the middle at offset n * itemHeight. Drags change the offset directly through the
 * gesture detector. Flings run through an OverScroller that computeScroll reads each frame. Both
 * paths end in snap, which rounds to a row and reports it. The colour fields reach the drawing
 * only through the paints, so refresh must run after they change.
 */
package com.ss.android.uilib.widge.wheel

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.OverScroller
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * A single wheel: the items scroll vertically and the row in the middle is the selected one.
 * Dragging or flinging stops on a row, which is then reported to the listener.
 */
class LoopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    var items: List<String> = emptyList()
        private set

    /** Rows shown above plus below plus the middle one. */
    var visibleCount = 3
    var cyclic = false
    var showDivider = false
    var itemPadding = 0
    var outerTextColor = Color.GRAY
    var centerTextColor = Color.BLACK
    var dividerColor = Color.GRAY

    /** Called with the position when the wheel stops on a row. */
    var onItemSelected: ((Int) -> Unit)? = null

    private val outerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val centerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val scroller = OverScroller(context)

    /** Scroll offset in px: position * itemHeight while resting on a row. */
    private var offset = 0f

    /**
     * Reading gives the row nearest the offset, wrapped or clamped by normalize. Writing stops any
     * fling and rests on the row, clamped to the item range even when cyclic, e.g. 9 with 5 items
     * rests on row 4.
     */
    var currentPosition: Int
        get() = if (items.isEmpty()) 0 else normalize((offset / itemHeight).roundToInt())
        set(value) {
            scroller.forceFinished(true)
            offset = (if (items.isEmpty()) 0 else value.coerceIn(0, items.size - 1)) * itemHeight
            invalidate()
        }

    /** The selected position, or -1 when there are no items. */
    val selectedItem: Int
        get() = if (items.isEmpty()) -1 else currentPosition

    init {
        setTextSize(16f)
    }

    fun setTextSize(sp: Float) {
        val px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics)
        outerPaint.textSize = px
        centerPaint.textSize = px
        requestLayout()
    }

    /** Replaces the items; the selection is kept when still in range, else moved to the last row. */
    fun setItems(list: List<String>) {
        // This is read before the items change, because the getter normalizes against the old
        // list. The setter then clamps it to the new one, e.g. position 7 of 10 becomes 4 in a
        // 5-item list.
        val position = currentPosition
        // Copying the list keeps the caller's later changes from moving rows under the offset.
        items = ArrayList(list)
        currentPosition = position
        requestLayout()
    }

    fun refresh() {
        // The colour fields are copied into the paints only here, so setting them shows nothing
        // until refresh runs.
        outerPaint.color = outerTextColor
        centerPaint.color = centerTextColor
        dividerPaint.color = dividerColor
        requestLayout()
        invalidate()
    }

    /**
     * This is the row pitch in px from the current text size. Changing the text size changes which
     * row an existing offset points at.
     */
    private val itemHeight: Float
        get() = centerPaint.fontSpacing + itemPadding

    private fun normalize(position: Int): Int {
        if (items.isEmpty()) return 0
        // Cyclic wheels wrap, e.g. -1 with 5 items gives 4; other wheels clamp to the first or
        // last row.
        return if (cyclic) Math.floorMod(position, items.size) else position.coerceIn(0, items.size - 1)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val widest = items.maxOfOrNull { centerPaint.measureText(it) } ?: 0f
        val width = resolveSize((widest + paddingLeft + paddingRight).toInt(), widthMeasureSpec)
        // The height fits visibleCount rows, e.g. 3 rows of 50 px give 150 px plus padding.
        val height = resolveSize((itemHeight * visibleCount).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
        setMeasuredDimension(width, height)
    }

    override fun onDraw(canvas: Canvas) {
        if (items.isEmpty()) return
        val centerY = height / 2f
        // One extra row is drawn on each side so partly scrolled edge rows appear, e.g. offset
        // 100, itemHeight 50 and 3 visible rows draw rows 0 to 5.
        val first = (offset / itemHeight).toInt() - visibleCount / 2 - 1
        val last = first + visibleCount + 2
        // This shifts from the text's vertical centre to its baseline, so each label is centred on
        // its row's y.
        val baseline = -(centerPaint.descent() + centerPaint.ascent()) / 2
        for (row in first..last) {
            if (!cyclic && (row < 0 || row >= items.size)) continue
            val y = centerY + row * itemHeight - offset
            val paint = if (abs(y - centerY) < itemHeight / 2) centerPaint else outerPaint
            canvas.drawText(items[normalize(row)], width / 2f, y + baseline, paint)
        }
        if (showDivider) {
            val half = itemHeight / 2
            canvas.drawLine(0f, centerY - half, width.toFloat(), centerY - half, dividerPaint)
            canvas.drawLine(0f, centerY + half, width.toFloat(), centerY + half, dividerPaint)
        }
    }

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent): Boolean {
            // Stopping the fling lets a touch grab a moving wheel. Returning true keeps the
            // detector receiving the rest of the gesture.
            scroller.forceFinished(true)
            return true
        }

        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // distanceY is positive while the finger moves up, which raises the offset and brings
            // later rows to the middle.
            offset = clampOffset(offset + distanceY)
            invalidate()
            return true
        }

        override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
            val min = if (cyclic) Int.MIN_VALUE / 2 else 0
            val max = if (cyclic) Int.MAX_VALUE / 2 else ((items.size - 1) * itemHeight).toInt()
            // The velocity is negated because the offset grows opposite to the finger's direction.
            // Non-cyclic bounds stop the fling between row 0 and the last row.
            scroller.fling(0, offset.toInt(), 0, -velocityY.toInt(), 0, 0, min, max)
            postInvalidateOnAnimation()
            return true
        }
    })

    override fun onTouchEvent(event: MotionEvent): Boolean {
        val handled = gestureDetector.onTouchEvent(event)
        // Snap here only when no fling is running; a fling started by this touch is snapped by
        // computeScroll when it ends.
        if ((event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) && scroller.isFinished) {
            snap()
        }
        return handled || super.onTouchEvent(event)
    }

    override fun computeScroll() {
        // This runs while drawing. Each frame copies the scroller's position into the offset and
        // asks for another frame until the fling ends.
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY.toFloat()
            if (scroller.isFinished) snap() else postInvalidateOnAnimation()
        }
    }

    private fun clampOffset(value: Float): Float =
        if (cyclic || items.isEmpty()) value else value.coerceIn(0f, (items.size - 1) * itemHeight)

    /** Settles on the nearest row and reports it. */
    private fun snap() {
        if (items.isEmpty()) return
        // This rounds to the nearest row, e.g. offset 130 with itemHeight 50 gives row 3 and
        // offset 150. In cyclic mode the offset itself is not wrapped; only the reported position
        // is.
        val row = (offset / itemHeight).roundToInt()
        offset = row * itemHeight
        invalidate()
        // The row is reported on every snap, even when it did not change.
        onItemSelected?.invoke(normalize(row))
    }
}
