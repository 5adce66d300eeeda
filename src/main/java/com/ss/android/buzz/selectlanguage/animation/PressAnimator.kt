/*
 * Gives a view press feedback by shrinking it to 80% and then springing it back to full size with
 * an elastic overshoot. Four ObjectAnimators drive the view's scaleX and scaleY. They are grouped
 * into a 100 ms decelerating shrink set and a 710 ms elastic release set. Each call to
 * playPressAnimation chains those two shared sets in a new AnimatorSet and passes only cancel and
 * end on to the caller's listener.
 */
package com.ss.android.buzz.selectlanguage.animation

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.DecelerateInterpolator
import com.ss.android.buzz.selectlanguage.interpolator.ElasticInterpolator

/**
 * 封装按压动画
 *
 */
class PressAnimator(private var view: View) {
    // 按下动画 缩放参数
    private val pressedStartScale = 1.0f
    /**
     * 0.8 shrinks each axis to 80% of its size, and both axes use the same value, so the view
     * keeps its proportions.
     */
    private val pressedScale = 0.8f

    // 按下动画
    private val scaleXDown = ObjectAnimator().apply {
        target = view
        setFloatValues(pressedStartScale, pressedScale)
        setPropertyName("scaleX")
    }
    private val scaleYDown = ObjectAnimator().apply {
        target = view
        setFloatValues(pressedStartScale, pressedScale)
        setPropertyName("scaleY")
    }

    // 松开动画 缩放参数
    private val releaseStartScale = 0.8f
    /**
     * The release starts at 0.8 to match pressedScale, so it begins where the shrink stopped; if
     * the two values differ, the view jumps at the hand-off.
     */
    private val releaseScale = 1f

    // 松开动画
    private val scaleXUp = ObjectAnimator().apply {
        target = view
        setFloatValues(releaseStartScale, releaseScale)
        setPropertyName("scaleX")
    }
    private val scaleYUp = ObjectAnimator().apply {
        target = view
        setFloatValues(releaseStartScale, releaseScale)
        setPropertyName("scaleY")
    }

    private val downAnimatorSet = AnimatorSet().apply {
        interpolator = DecelerateInterpolator()
        playTogether(scaleXDown, scaleYDown)
        // A duration set on an AnimatorSet applies to every child, so both axes shrink together in
        // 100 ms.
        duration = 100
    }

    private val upAnimatorSet = AnimatorSet().apply {
        // With elasticity 0.45 the curve first peaks at t=0.225, about 160 ms in, with a value of
        // about 1.21. That maps to a scale of 0.8 + 0.2·1.21 ≈ 1.04, a slight overshoot before it
        // settles at 1.
        interpolator = ElasticInterpolator(0.45f)
        playTogether(scaleXUp, scaleYUp)
        duration = 710
    }

    fun playPressAnimation(listener: Animator.AnimatorListener) {
        val set = AnimatorSet().apply {
            // The first listener forwards only cancel and the second forwards only end. A
            // cancelled AnimatorSet also reports end afterwards, so on cancel the caller hears
            // both.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {

                }

                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {
                    listener.onAnimationCancel(animator)
                }

                override fun onAnimationStart(animator: Animator) {

                }
            })
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animator: Animator) {
                    listener.onAnimationEnd(animator)
                }

                override fun onAnimationRepeat(animator: Animator) {

                }

                override fun onAnimationCancel(animator: Animator) {

                }

                override fun onAnimationStart(animator: Animator) {

                }
            })
        }
        // playSequentially starts the release only after the shrink finishes, so a full press runs
        // for about 810 ms.
        set.playSequentially(downAnimatorSet, upAnimatorSet)
        set.start()
    }
}
