/*
 * An ImageSpan that adds horizontal margins around its drawable and centers it vertically on the
 * text line. getSize caches the drawable's bounds and reshapes the line's font metrics; draw needs
 * that cache and skips the image entirely when it would overflow the canvas width.
 */
package com.ss.android.span

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan

class PaddedImageSpan(drawable: Drawable) : ImageSpan(drawable) {
    var leftMargin: Int = 0
    var rightMargin: Int = 0
    private var cachedDrawable: Drawable? = null
    private var bounds: Rect? = null

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        cachedDrawable = drawable
        bounds = cachedDrawable!!.bounds
        if (fm != null) {
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.bottom - fmPaint.top
            val drHeight = bounds!!.bottom - bounds!!.top
            val centerY = drHeight / 2
            // This is a quarter of the font height. Example: drawable height 40, font top -30,
            // bottom 10: fontHeight 40, centerY 20, quarter 10, so ascent and top become -30,
            // descent and bottom 10.
            val halfFontHeight = fontHeight / 4

            fm.ascent = -(centerY + halfFontHeight)
            fm.top = fm.ascent
            fm.bottom = centerY - halfFontHeight
            fm.descent = fm.bottom
        }
        // Width uses bounds.right, not the width, so a nonzero left offset widens the span; bounds
        // (0,0,30,30) with margins 4 and 6 gives 40.
        return bounds!!.right + leftMargin + rightMargin
    }

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        // Until getSize has run once nothing is drawn.
        bounds ?: return
        // Example: x 300, margins 4 and 6, image 30 wide on a 330 canvas gives 340, so nothing is
        // drawn rather than a clipped image.
        if (x + leftMargin + (bounds!!.right - bounds!!.left) + rightMargin > canvas.width) {
            return
        }
        val realX = x + leftMargin
        val drawable = drawable
        canvas.save()
        val fmPaint = paint.fontMetricsInt
        // Centers on the midpoint of ascent and descent around baseline y: y 100, ascent -28,
        // descent 8 gives 90, minus half of bounds.bottom 40 gives 70. The font metrics come from
        // paint, not the fm changed in getSize.
        val transY = (y + fmPaint.descent + y + fmPaint.ascent) / 2 - drawable.bounds.bottom / 2
        // 四舍五入到整数像素
        canvas.translate(realX, (transY + 0.5f).toInt().toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }
}
