/*
 * Forces the dialog container's width to exactly 82% of the screen width and caps its height at
 * 85% of the screen height, replacing whatever specs the parent passed in.
 */
package com.ss.android.buzz.selectlanguage.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.ss.android.uilib.blur.ScreenUtils
import kotlin.math.roundToInt

/**
 * 设置语言弹窗容器
 */
class LanguageLinearLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Example: on a 1080 x 2400 px screen the width is exactly 886 px (885.6 rounded) and the
     * height is at most 2040 px.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is fixed to 82% of the screen width, height is at most 85% of the screen height.
        super.onMeasure(
            MeasureSpec.makeMeasureSpec(
                (ScreenUtils.getScreenWidth(context) * 0.82f).roundToInt(),
                MeasureSpec.EXACTLY
            ),
            MeasureSpec.makeMeasureSpec(
                (ScreenUtils.getScreenHeight(context) * 0.85f).roundToInt(),
                MeasureSpec.AT_MOST
            )
        )
    }
}
