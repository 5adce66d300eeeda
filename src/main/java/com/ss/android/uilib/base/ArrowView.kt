/*
 * Draws a filled triangle that fills the view's bounds, with its base along the bottom edge, its
 * apex at the top center, and its color read from resources.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

import app.buzz.share.lite.R

class ArrowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var paint: Paint = Paint()
    var mWidth: Int = 0
    var leftMargin: Int = 0

    init {
        paint.style = Paint.Style.FILL
        paint.color = context.resources.getColor(R.color.bv)
    }


    /**
     * The path is rebuilt from the current width and height on every draw, so the triangle follows
     * resizes. For example, a 21x10 view gives the points (0,10), (10,0) and (21,10), because
     * width / 2 is integer division.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val path = Path()
        path.moveTo(0f, height.toFloat())
        path.lineTo((width / 2).toFloat(), 0f)
        path.lineTo(width.toFloat(), height.toFloat())
        path.close()
        //设置绕行方式
        path.fillType = Path.FillType.WINDING
        canvas?.drawPath(path, paint)
    }
}
