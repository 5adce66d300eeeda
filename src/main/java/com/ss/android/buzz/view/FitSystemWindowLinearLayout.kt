/*
 * LinearLayout that turns on fitsSystemWindows. On KITKAT and later it zeroes the left, top and
 * right insets in place before the default handling, so only the bottom inset is applied as
 * padding.
 */
package com.ss.android.buzz.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.widget.LinearLayout

class FitSystemWindowLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr) {

    init {
        fitsSystemWindows = true
    }

    override fun fitSystemWindows(insets: Rect): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets.left = 0
            insets.top = 0
            insets.right = 0
        }
        return super.fitSystemWindows(insets)
    }

}
