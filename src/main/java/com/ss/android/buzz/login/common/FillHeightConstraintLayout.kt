/*
 * Forces the layout's height to match the screen height reported by ScreenUtils, whatever height
 * the parent offers, and passes the width spec through unchanged.
 */
package com.ss.android.buzz.login.common

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.uilib.blur.ScreenUtils

/**
 * Make this ConstraintLayout occupy the entire screen independent of parent LayoutParams.
*/
open class FillHeightConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    override fun onMeasure(
        widthMeasureSpec: Int,
        heightMeasureSpec: Int
    ) {
        // EXACTLY gives children a fixed height, so match_parent children fill the whole screen
        // even if the parent passed a smaller or UNSPECIFIED height.
        val actualHeightSpec = MeasureSpec.makeMeasureSpec(
            ScreenUtils.getScreenHeight(context),
            MeasureSpec.EXACTLY
        )
        super.onMeasure(widthMeasureSpec, actualHeightSpec)
    }
}
