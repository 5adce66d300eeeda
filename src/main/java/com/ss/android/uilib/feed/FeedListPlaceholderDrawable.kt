/*
 * Draws a two-column grid of rounded grey tiles as a loading placeholder that fills the drawable's
 * height. setBounds splits the width into two equal columns, with gap at the edges and between
 * them, and sets rowHeight to one column's width. draw tiles the left column, then drawTail fills
 * the right one. The right column starts with a shorter tile, so the two columns are staggered.
 */
package com.ss.android.uilib.feed

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.RectF
import android.graphics.drawable.Drawable
import com.ss.android.uilib.blur.ScreenUtils

class FeedListPlaceholderDrawable : Drawable() {

    private val fillColor: Int = 0xfff0f0f0.toInt()
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var currentAlpha: Int = 0

    var width: Int = 0
    var height: Int = 0
    var blockLeft: Float = 0.toFloat()
    var tailLeft: Float = 0.toFloat()
    var blockRight: Float = 0.toFloat()
    var tailRight: Float = 0.toFloat()
    var firstTop: Float = 0.toFloat()
    var rowHeight: Float = 0.toFloat()

    var gap = ScreenUtils.dpToPx(8).toFloat()
    var radius = ScreenUtils.dpToPx(8).toFloat()

    init {
        paint.color = fillColor
    }

    override fun setAlpha(alpha: Int) {
        // Uses the same squared alpha as the card placeholder, so 128 gives 64.
        paint.alpha = alpha * alpha / 255
        this.currentAlpha = alpha
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        // Reports TRANSLUCENT whatever the alpha.
        return PixelFormat.TRANSLUCENT
    }

    override fun draw(canvas: Canvas) {
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return
        }

        canvas.save()

        var top = firstTop
        while (top < height) {
            // Left tiles are 1.3 column widths tall with a gap between them, and the last one may
            // extend past height.
            val rect = RectF(blockLeft, top, blockRight, top + rowHeight * 1.3f)
            canvas.drawRoundRect(rect, radius, radius, paint)
            top = top + rowHeight * 1.3f + gap
        }

        drawTail(canvas)
        canvas.restore()
    }

    private fun drawTail(canvas: Canvas) {
        var rect = RectF(tailLeft, firstTop, tailRight, firstTop + rowHeight * 1.1f)
        canvas.drawRoundRect(rect, radius, radius, paint)

        // Because firstTop equals gap, the second right tile starts at gap + 1.1 * rowHeight +
        // gap, one gap below the shorter first tile.
        var top = firstTop * 2 + rowHeight * 1.1f
        while (top < height) {
            rect = RectF(tailLeft, top, tailRight, top + rowHeight * 1.3f)
            canvas.drawRoundRect(rect, 15f, 15f, paint)
            top = top + rowHeight * 1.3f + gap
        }
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        width = right - left
        height = bottom - top
        blockLeft = gap
        blockRight = (width - gap) / 2f
        tailLeft = (width + gap) / 2f
        tailRight = width - gap
        firstTop = gap
        // Example: width 1080 and gap 24 give rowHeight 516, a left column from 24 to 528 and a
        // right column from 552 to 1056.
        rowHeight =
            (width - gap * 3) / 2f
    }
}
