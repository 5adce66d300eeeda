/*
 * Animates a view's padding by driving a fraction from 0 to 1 and setting each padding to its
 * interpolated value on every frame.
 */
package com.ss.android.uilib.animation

import android.animation.ValueAnimator
import android.view.View

object ViewAnimations {
    /**
     * Animates all four paddings of the view from their current values to paddingPx over
     * durationMs.
     */
    @JvmStatic
    fun animatePadding(view: View, paddingPx: Int, durationMs: Long) {
        // The start values are taken once, so every frame works from them: a left padding going
        // from 10 to 30 at f 0.5 gives 10 + 20 × 0.5 = 20.
        val left = view.paddingLeft
        val top = view.paddingTop
        val right = view.paddingRight
        val bottom = view.paddingBottom
        ValueAnimator.ofFloat(0f, 1f).apply {
            duration = durationMs
            addUpdateListener {
                val f = it.animatedValue as Float
                view.setPadding(
                    (left + (paddingPx - left) * f).toInt(),
                    (top + (paddingPx - top) * f).toInt(),
                    (right + (paddingPx - right) * f).toInt(),
                    (bottom + (paddingPx - bottom) * f).toInt()
                )
            }
            start()
        }
    }
}
