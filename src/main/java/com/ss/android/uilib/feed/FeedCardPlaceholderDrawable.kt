/*
 * Draws grey skeleton feed cards down the drawable's height as a loading placeholder. setBounds
 * derives every layout field from the new size and the fixed dp values, and draw only reads them,
 * so draw shows nothing useful until setBounds has run. Each loop pass stacks one card: an avatar
 * circle, two header bars, two text lines and a 16:9 media block, all filled with one shared
 * paint.
 */
package com.ss.android.uilib.feed

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.ss.android.uilib.blur.ScreenUtils

class FeedCardPlaceholderDrawable : Drawable() {

    // color for fill rect
    private val paint: Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#f0f0f0")
    }

    var width: Int = 0
    var height: Int = 0
    var startX: Int = 0  // left start padding for items
    var contentWidth: Int = 0
    var rowSpacing: Int = 0 // top and row line spacing

    // size for item
    private val circleRadius: Float = ScreenUtils.dpToPx(18)
    var circleDiameter: Int = 0
    var blockHeight: Int = ScreenUtils.dpToPx(6).toInt()
    var blockSpacing: Int = ScreenUtils.dpToPx(10).toInt()
    var padding: Int = ScreenUtils.dpToPx(8).toInt()
    var wideBarWidth: Int = ScreenUtils.dpToPx(84).toInt()
    var narrowBarWidth: Int = ScreenUtils.dpToPx(39).toInt()

    var longLineWidth: Int = 0  // 70% of width
    var shortLineWidth: Int = 0  // 53% of width

    override fun setAlpha(alpha: Int) {
        // Squares the alpha fraction, so the fade is non-linear: 255 stays 255, 128 gives 64 and 0
        // gives 0.
        paint.alpha = alpha * alpha / 255
        invalidateSelf()
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }

    override fun draw(canvas: Canvas) {
        if (bounds.width() <= 0 || bounds.height() <= 0) {
            return
        }
        canvas.save()

        // 调整图片宽高比
        val mediaHeight = (contentWidth - startX) / 16 * 9
        var top = 0
        // The check runs only where each card starts, so the last card begins above height but may
        // extend past it.
        while (top < height) {
            top += rowSpacing
            canvas.drawCircle(startX + circleRadius, top + circleRadius, circleRadius, paint)

            // user name
            val titleLeft = circleDiameter + startX + padding
            // Header bars sit to the right of the avatar, and the date bar starts two paddings
            // below the name bar.
            val nameRect = Rect(titleLeft, top + padding, titleLeft + wideBarWidth,
                top + padding + blockHeight)

            // publish time
            val dateRect = Rect(titleLeft, top + 3 * padding, titleLeft + narrowBarWidth,
                top + 3 * padding + blockHeight)

            // Text lines start one rowSpacing below the avatar. Their right edges are
            // longLineWidth and shortLineWidth used as absolute x values, so the lines end at 70%
            // and 53% of width.
            val contentTop = top + circleDiameter + rowSpacing
            // content first line
            val linePaint =
                Rect(startX, contentTop, longLineWidth, contentTop + blockHeight)

            // content secon line
            val secondLineTop = contentTop + blockHeight + blockSpacing
            val paintSecond =
                Rect(startX, secondLineTop, shortLineWidth, secondLineTop + blockHeight)

            val mediaTop = secondLineTop + blockHeight + padding * 2
            val paintMedia = Rect(0, mediaTop, width, mediaTop + mediaHeight)

            // Moves past the media block plus one padding, and the next pass adds rowSpacing
            // before its avatar.
            top = mediaTop + padding + mediaHeight
            canvas.drawRect(nameRect, paint)
            canvas.drawRect(dateRect, paint)
            canvas.drawRect(linePaint, paint)
            canvas.drawRect(paintSecond, paint)
            canvas.drawRect(paintMedia, paint)
        }

        canvas.restore()
    }

    override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
        super.setBounds(left, top, right, bottom)
        width = (right - left)
        height = (bottom - top)

        longLineWidth = (width * 0.7).toInt()
        shortLineWidth = (width * 0.53).toInt()
        circleDiameter = circleRadius.toInt() * 2
        startX = padding * 2
        rowSpacing = padding * 2
        contentWidth = width - startX
    }
}
