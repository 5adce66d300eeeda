package com.ss.android.buzz.view

import android.content.res.ColorStateList
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.view.View

/**
 * The rounded shape of a round layout (BuzzRoundLinearLayout): corner radii as x,y pairs (0-1
 * top-left, 2-3 top-right, 4-5 bottom-left, 6-7 bottom-right) or a circle, a stroke, and the clip
 * path and region built from the layer inside the view's padding.
 */
class RoundViewHelper {
    var mRadii = FloatArray(8)
    var mRoundAsCircle = false
    var mClipBackground = false
    var mStrokeColorStateList: ColorStateList? = null
    var mStrokeColor = 0
    var mDefaultStrokeColor = 0
    var mStrokeWidth = 0
    var mLayer = RectF()
    var mClipPath = Path()
    var mAreaRegion = Region()
    var mPaint = Paint()

    fun refreshRegion(view: View) {
        val area = RectF(
            view.paddingLeft.toFloat(),
            view.paddingTop.toFloat(),
            mLayer.width() - view.paddingRight,
            mLayer.height() - view.paddingBottom
        )
        mClipPath.reset()
        if (mRoundAsCircle) {
            val radius = Math.min(area.width(), area.height()) / 2
            mClipPath.addCircle(area.centerX(), area.centerY(), radius, Path.Direction.CW)
        } else {
            // Path takes the corners clockwise: top-left, top-right, bottom-right, bottom-left.
            val radii = floatArrayOf(
                mRadii[0], mRadii[1], mRadii[2], mRadii[3], mRadii[6], mRadii[7], mRadii[4], mRadii[5]
            )
            mClipPath.addRoundRect(area, radii, Path.Direction.CW)
        }
        mAreaRegion.setPath(
            mClipPath,
            Region(area.left.toInt(), area.top.toInt(), area.right.toInt(), area.bottom.toInt())
        )
    }
}
