package com.ss.android.uilib.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Indeterminate loading spinner: a quarter arc turning round the view's centre while it is shown.
 * setColor and setThickness (in px) change how the arc is drawn.
 */
class CircularProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        color = Color.GRAY
        strokeWidth = 5f
    }
    private val bounds = RectF()
    private var startAngle = 0f
    private var spinning = true

    /** Turns the arc again (it turns from the start). */
    fun start() {
        spinning = true
        invalidate()
    }

    /** Holds the arc still. */
    fun stop() {
        spinning = false
    }

    fun setColor(color: Int) {
        paint.color = color
        invalidate()
    }

    fun setThickness(thickness: Int) {
        paint.strokeWidth = thickness.toFloat()
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        canvas.drawArc(bounds, startAngle, SWEEP, false, paint)
        if (isShown && spinning) {
            startAngle = (startAngle + STEP) % 360f
            postInvalidateOnAnimation()
        }
    }

    companion object {
        private const val SWEEP = 90f
        private const val STEP = 8f
    }
}
