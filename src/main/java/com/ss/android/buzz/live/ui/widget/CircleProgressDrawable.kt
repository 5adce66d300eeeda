/*
 * Draws a progress indicator sized entirely from its bounds: a stroked ring plus a filled pie
 * wedge showing the part still remaining. updateGeometry runs on every bounds change, and draw
 * reruns it while either radius is still zero. draw reads progress and maxProgress fresh on each
 * pass.
 */
package com.ss.android.buzz.live.ui.widget

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

public class CircleProgressDrawable : Drawable() {
    public override fun getIntrinsicHeight(): Int = bounds.height()

    public override fun getIntrinsicWidth(): Int = bounds.width()

    public override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    public override fun onBoundsChange(bounds: Rect): Unit {
        super.onBoundsChange(bounds)
        updateGeometry(bounds)
    }

    public override fun setAlpha(alpha: Int): Unit {
        paint.alpha = alpha
    }

    public override fun setColorFilter(colorFilter: ColorFilter?): Unit {
        paint.colorFilter = colorFilter
    }

    private fun updateGeometry(bound: Rect?): Unit {
        if (bound == null) {
            return
        }
        val originX = bound.width() / 2
        val originY = bound.height() / 2

        // For width 100 this gives stroke 16.07, ring radius 41.97 and wedge radius 28.57. The
        // wedge box is centred on the integer-divided centre, so width 101 still centres at 50.
        strokeWidth = 0.1607f * bound.width()
        circleRadius = 0.83930004f * 0.5f * bound.width()
        arcRadius = 0.2857f * bound.width()
        arcBounds.apply {
            left = originX - arcRadius
            top = originY - arcRadius
            right = originX + arcRadius
            bottom = originY + arcRadius
        }
    }

    public override fun draw(canvas: Canvas): Unit {
        if (!isVisible) {
            return
        }
        if (circleRadius == 0f || arcRadius == 0f) {
            updateGeometry(bounds)
        }
        val originX = bounds.width() / 2
        val originY = bounds.height() / 2
        // draw main circle
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = strokeWidth
        paint.color = 0x55000000.toInt()
        canvas.drawCircle(originX.toFloat(), originY.toFloat(), circleRadius, paint)
        // Once progress reaches maxProgress only the ring is drawn. With maxProgress 0 and
        // progress above 0 the ratio is Infinity, so drawing also stops here.
        if (progress * 1.0 / maxProgress >= 1) {
            return
        }
        // The sweep is negative, counting back from 360: progress 25 of 100 gives 90 - 360 = -270,
        // so drawArc from 270 degrees covers the remaining three quarters.
        val rate = (360 * (progress * 1.0 / maxProgress)).toInt() - 360
        paint.style = Paint.Style.FILL
        // Progress 0 gives -360 and is drawn as a full disc. So is 0 of 0, since NaN converts to
        // 0.
        if (rate % 360 == 0) {
            canvas.drawOval(arcBounds, paint)
            return
        }
        canvas.drawArc(arcBounds, startAngle.toFloat(), rate.toFloat(), true, paint)
    }

    private var paint: Paint = Paint()

    private var circleRadius: Float = 0f

    private var arcRadius: Float = 0f
    private var arcBounds: RectF = RectF()
    private var strokeWidth: Float = 0f

    public var progress: Int = 0

    public var maxProgress: Int = 0

    private val startAngle: Int = 270



    public companion object {
        public const val TAG: String = "CircleProgressDrawable"
    }
}
