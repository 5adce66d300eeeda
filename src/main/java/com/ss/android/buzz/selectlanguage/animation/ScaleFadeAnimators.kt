/*
 * Builds three ObjectAnimators that shrink a view from full scale to zero and fade its alpha from
 * 1 to 0. The scaling pivots on a point 48dp from the top and 48dp from the left edge, or from the
 * right edge of the screen when mode is 1. Building the object sets the view's pivot straight
 * away. Duration, interpolator and start are left to the caller. The nested listener wrappers each
 * pass one kind of callback to a wrapped listener, so a caller can pick which events reach it.
 */
package com.ss.android.buzz.selectlanguage.animation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import com.ss.android.uilib.blur.ScreenUtils
import com.ss.android.utils.dipToPx

/**
 * 这个类就是正向的缩放、渐变动画集合
 *
 */
class ScaleFadeAnimators(view: View, mode: Int) {

    // 设置动画的中心点，mode 为 1 时横向中心点靠近屏幕右侧
    private val pivotX =
        if (mode == 1) ScreenUtils.getScreenWidth(view.context).toFloat() - 48.dipToPx(view.context)
        else 48.dipToPx(view.context).toFloat()
    /**
     * The pivot is in the view's own coordinates, so the screen-width version lines up with the
     * screen edge only when the view starts at the left of the screen. Example: 1080 px wide at
     * density 3, so 48dp = 144 px; mode 1 gives pivotX 936, any other mode gives 144.
     */
    private val pivotY = 48.dipToPx(view.context).toFloat()

    // 缩放 动画参数
    private val startScale = 1f
    private var endScale = 0f

    // 渐变 动画参数
    private val startAlpha = 1f
    private var endAlpha = 0f

    /**
     * Kotlin runs initializers in declaration order, so pivotX and pivotY already hold their
     * values here; moving these animators above them would set the pivot to 0.
     */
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

    /**
     * Alpha does not depend on the pivot, so only the two scale animators touch it.
     */
    val alphaAnimator: ObjectAnimator = ObjectAnimator().apply {
        target = view
        setFloatValues(startAlpha, endAlpha)
        setPropertyName("alpha")
    }

    // 只把 onAnimationStart 转发给 listener
    class ForwardStartListener(private val animators: ScaleFadeAnimators, private val listener: Animator.AnimatorListener) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        /**
         * Register several wrappers around one listener to widen what it hears. For example,
         * ForwardStartListener plus ForwardEndListener deliver start and end but not cancel or
         * repeat.
         */
        override fun onAnimationStart(animator: Animator) {
            listener.onAnimationStart(animator)
        }
    }

    // 只把 onAnimationRepeat 转发给 listener
    class ForwardRepeatListener(private val animators: ScaleFadeAnimators, private val listener: Animator.AnimatorListener) : Animator.AnimatorListener {
        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
            listener.onAnimationRepeat(animator)
        }
    }

    // 只把 onAnimationCancel 转发给 listener
    class ForwardCancelListener(private val animators: ScaleFadeAnimators, private val listener: Animator.AnimatorListener) : Animator.AnimatorListener {
        override fun onAnimationEnd(animator: Animator) {
        }

        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
            // A cancelled animator also calls end afterwards, so pairing this with
            // ForwardEndListener makes a listener hear cancel followed by end.
            listener.onAnimationCancel(animator)
        }
    }

    // 只把 onAnimationEnd 转发给 listener
    class ForwardEndListener(private val animators: ScaleFadeAnimators, private val listener: Animator.AnimatorListener) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animator: Animator) {
        }

        override fun onAnimationStart(animator: Animator) {
        }

        override fun onAnimationCancel(animator: Animator) {
        }

        override fun onAnimationEnd(animator: Animator) {
            // This runs both when the animator finishes normally and after a cancel.
            listener.onAnimationEnd(animator)
        }
    }
}
