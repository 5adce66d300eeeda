/*
 * Makes a DividerItemDecoration draw a solid color line of a chosen dp thickness. The constructor
 * converts the thickness to pixels and resolves the color from a color int or a resource. It then
 * installs a ColorDrawable whose intrinsic size across the line is that pixel value.
 * DividerItemDecoration reads that intrinsic size when it sizes each divider.
 */
package com.ss.android.uilib.recyclerview

import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.util.TypedValue

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView

class ColorDividerDecoration @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    @ColorInt lineColor: Int = 0,
    @ColorRes lineColorRes: Int,
    lineThickness: Float = 0.5f
) : DividerItemDecoration(
    context, orientation
) {

    init {
        val res: Resources = context.getResources()
        // Converted from dp: 0.5 dp at density 2 gives 1 px. At density 1.5 it gives 0.75, which
        // is kept at 1 px rather than truncated to 0.
        val thickness = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            lineThickness, res.displayMetrics
        )
        // Thickness zero or below is truncated unchanged, so a zero thickness gives a zero-pixel
        // line.
        val thicknessPx = if (thickness > 0f) maxOf(1, thickness.toInt()) else thickness.toInt()
        var color = lineColor
        // A non-zero lineColor wins; the resource is read only when lineColor is 0.
        if (color == 0 && lineColorRes != 0) {
            // Context.getColor exists from API 23; older releases go through the Resources call.
            color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                context.getColor(lineColorRes)
            } else {
                context.getResources().getColor(lineColorRes)
            }
        }
        setDrawable(object : ColorDrawable(color) {
            override fun getIntrinsicHeight(): Int {
                // A vertical list draws horizontal lines, so only their height is the thickness;
                // the other dimension keeps ColorDrawable's own value.
                if (orientation == RecyclerView.VERTICAL) {
                    return thicknessPx
                }
                return super.getIntrinsicHeight()
            }

            override fun getIntrinsicWidth(): Int {
                if (orientation == RecyclerView.HORIZONTAL) {
                    return thicknessPx
                }
                return super.getIntrinsicWidth()
            }
        })
    }
}
