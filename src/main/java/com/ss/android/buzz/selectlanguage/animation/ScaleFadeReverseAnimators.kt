/*
 * Grows a view from zero to full scale and fades it from transparent to opaque, using three
 * ObjectAnimators. The scaling pivots on the same mode-dependent point used by the forward group:
 * 48dp from the top and 48dp from the left edge, or from the right screen edge when mode is 1.
 * Building the object sets the view's pivot at once; timing and starting are left to the caller.
 */
package com.ss.android.buzz.selectlanguage.animation

import android.animation.ObjectAnimator
import android.view.View
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx

/**
 * 这个类就是反向的缩放、渐变动画集合
 *
 */
class ScaleFadeReverseAnimators(view: View, mode: Int) {

    // 设置动画的中心点，mode 为 1 时横向中心点靠近屏幕右侧
    private val pivotX =
        if (mode == 1) ScreenUtils.getScreenWidth(view.context).toFloat() - 48.dipToPx(view.context)
        else 48.dipToPx(view.context).toFloat()
    /**
     * With the same view and mode, this pivot matches ScaleFadeAnimators, so the view grows back
     * out of the point it shrank into.
     */
    private val pivotY = 48.dipToPx(view.context).toFloat()

    // 缩放 动画参数
    private var startScale = 0f
    private val endScale = 1f

    // 渐变 动画参数
    private var startAlpha = 0f
    private val endAlpha = 1f

    val scaleXAnimator: ObjectAnimator = ObjectAnimator().apply {
        target = view
        view.pivotX = pivotX
        setFloatValues(startScale, endScale)
        setPropertyName("scaleX")
    }

    val scaleYAnimator: ObjectAnimator = ObjectAnimator().apply {
        target = view
        view.pivotY = pivotY
        setFloatValues(startScale, endScale)
        setPropertyName("scaleY")
    }

    val alphaAnimator: ObjectAnimator = ObjectAnimator().apply {
        target = view
        setFloatValues(startAlpha, endAlpha)
        setPropertyName("alpha")
    }
}
