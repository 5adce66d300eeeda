/*
 * Draws a loading placeholder: a black fill with rows of three translucent grey tiles, each 3 wide
 * to 4 tall. setBounds derives a scale from the real width over a 360-unit reference width and
 * converts the height into reference units. draw reads both values to lay the tiles out in
 * reference units and scale them to the real bounds. setAlpha fades the tiles faster than the
 * background.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail.view

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable

class PlaceHolderDrawable : Drawable() {
    private var scale = 0f
    /**
     * Holds the bounds height in reference units, not a number of rows; draw compares accumulated
     * row offsets against it.
     */
    private var rowCount = 0
    private var alphaValue = 0
    private val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val stripePaint = Paint(Paint.ANTI_ALIAS_FLAG)

    override fun getAlpha(): Int {
        return alphaValue
    }

    init {
        fillPaint.color = Color.BLACK
        stripePaint.color = Color.parseColor("#B3333333")
    }

    override fun setAlpha(alpha: Int) {
        fillPaint.alpha = alpha
        // Squaring fades the tiles faster, e.g. alpha 128 gives 128*128/255 = 64. It also replaces
        // the B3 alpha parsed into the stripe color.
        stripePaint.alpha = alpha * alpha / 255
        alphaValue = alpha
        invalidateSelf()
    }

    // Draws rows of three placeholder tiles, laid out on the reference size and scaled to the bounds.
    override fun draw(canvas: Canvas) {
        val bounds = getBounds()
        if (bounds.width() > 0 && bounds.height() > 0) {
            canvas.save()
            canvas.drawRect(bounds, fillPaint)
            canvas.translate(bounds.left.toFloat(), bounds.top.toFloat())
            canvas.scale(scale, scale)
            val columns = 3
            val itemWidth = (referenceBounds.right - referenceBounds.left) / columns
            // With the 360-wide reference, each tile is 120 wide and 120*100/75 = 160 tall.
            val itemHeight = itemWidth * 100 / 75
            var row = 0
            while (row < rowCount) {
                for (column in 0 until columns) {
                    // Tiles are spaced 1.5 units apart, so their left edges fall at 0, 121.5 and
                    // 243.
                    val left = if (column == 0) 0.0f else (column * itemWidth + column * 1.5).toFloat()
                    val right = left + itemWidth
                    canvas.drawRect(left, 0.0f, right, itemHeight.toFloat(), stripePaint)
                }
                val rowStep = itemHeight + 1.5
                // row advances by the truncated step of 161, while the canvas moves by 161.5. For
                // example, with rowCount 500, rows are drawn at 0, 161, 322 and 483, and the loop
                // stops at 644.
                row += rowStep.toInt()
                canvas.translate(0.0f, rowStep.toFloat())
            }
            canvas.restore()
        }
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        // Example: 720 px wide gives scale 2, and 1000 px tall then gives rowCount 500. With zero
        // width, scale is 0 and the division is not finite, but draw skips empty bounds.
        scale = (right - left) / baseWidth
        rowCount = ((bottom - top) / scale).toInt()
    }

    override fun getOpacity(): Int {
        // The whole bounds are filled with black before any tile is drawn.
        return PixelFormat.OPAQUE
    }

    // Color filters are ignored.
    override fun setColorFilter(colorFilter: ColorFilter?) {
    }

    companion object {
        /**
         * Must match referenceBounds' width, because setBounds scales by this value while draw
         * lays the tiles out on referenceBounds.
         */
        private var baseWidth = 360.0f
        private val referenceBounds = Rect(0, 0, 360, 220)
    }
}
