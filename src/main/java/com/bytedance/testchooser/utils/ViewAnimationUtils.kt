/*
 * Animates chooser views: slideContainer drops a view in from above or slides it up out of sight
 * while showing or hiding its container, and setBadgeState shows a selection badge with an
 * optional number and a scale-and-fade-in, or hides it at once.
 */
package com.bytedance.testchooser.utils

import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.TextView
import com.ss.android.uilib.blur.ScreenUtils

fun slideContainer(vg: ViewGroup, container: ViewGroup, show: Boolean) {
    if (show) {
        // Starts one full own height above (-1) and ends at its resting place (0) over 300 ms.
        val transAnim = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0f, TranslateAnimation.RELATIVE_TO_SELF,
            0f, TranslateAnimation.RELATIVE_TO_SELF, -1f,
            TranslateAnimation.RELATIVE_TO_SELF, 0f
        )
        transAnim.duration = 300
        vg.animation = transAnim
        // The container is made visible together with vg, so the slide is seen inside it.
        container.visibility = View.VISIBLE
        vg.visibility = View.VISIBLE
    } else {
        val transAnim = TranslateAnimation(
            TranslateAnimation.RELATIVE_TO_SELF,
            0f, TranslateAnimation.RELATIVE_TO_SELF,
            0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
            TranslateAnimation.RELATIVE_TO_SELF, -1f
        )
        // The container is hidden only once the slide ends, while vg is set GONE right away.
        transAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}
            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                container.visibility = View.GONE
            }
        })
        transAnim.duration = 300
        vg.animation = transAnim
        vg.visibility = View.GONE
    }
}

fun setBadgeState(txt: TextView, selected: Boolean, position: Int?) {
    txt.clearAnimation()
    if (selected) {
        // A null position keeps the badge's current text.
        if (position != null) {
            txt.text = Integer.toString(position)
        }
        txt.isSelected = true
        ScreenUtils.setViewVisibility(txt, View.VISIBLE)

        // Scale and alpha grow together from 0 to 1 over 200 ms, slowing toward the end.
        val animator = ValueAnimator.ofFloat(0.0f, 1.0f)
        animator.duration = 200
        animator.interpolator = DecelerateInterpolator()
        animator.addUpdateListener { animation ->
                val v = animation.animatedValue as Float
                txt.scaleX = v
                txt.scaleY = v
                txt.alpha = v
            }
        animator.start()
    } else {
        ScreenUtils.setViewVisibility(txt, View.GONE)
        txt.isSelected = false
    }
}
