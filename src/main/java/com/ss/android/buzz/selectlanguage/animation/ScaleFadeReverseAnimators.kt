package com.ss.android.buzz.selectlanguage.animation

import android.animation.ObjectAnimator
import android.view.View
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.AndroidUtils

/**
 * 这个类就是反向的缩放、渐变动画集合
 *
 */
class ScaleFadeReverseAnimators(view: View, mode: Int) {

    // 设置动画的中心点，mode 为 1 时横向中心点靠近屏幕右侧
    private val pivotX =
        if (mode == 1) ScreenUtils.getScreenWidth(view.context).toFloat() - AndroidUtils.dipToPx(48, view.context)
        else AndroidUtils.dipToPx(48, view.context).toFloat()
    /**
     * This writes the same pivot values to the view as ScaleFadeAnimators does for the same mode.
     * Either class may be built first.
     */
    private val pivotY = AndroidUtils.dipToPx(48, view.context).toFloat()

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
        propertyName = "scaleX"
    }

    val scaleYAnimator: ObjectAnimator = ObjectAnimator().apply {
        target = view
        view.pivotY = pivotY
        setFloatValues(startScale, endScale)
        propertyName = "scaleY"
    }

    val alphaAnimator: ObjectAnimator = ObjectAnimator().apply {
        target = view
        setFloatValues(startAlpha, endAlpha)
        propertyName = "alpha"
    }
}
