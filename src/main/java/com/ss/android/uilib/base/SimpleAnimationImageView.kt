/*
 * Image view that switches between an unselected and a selected image, with an optional two-phase
 * transition: the current image fades and shrinks out, then the new one fades and overshoots back
 * in. swapResources fills the start and end fields from the selection. When fadeOutAnimationSet
 * begins, its listener shows the start image. When it ends while inAnimation is true, the listener
 * shows the end image and chains into fadeInAnimationSet, whose end clears inAnimation. Nothing in
 * this class starts fadeOutAnimationSet or sets inAnimation to true itself.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.ScaleAnimation
import androidx.appcompat.widget.AppCompatImageView

class SimpleAnimationImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AppCompatImageView(context, attrs, defStyleAttr) {
    companion object {
        private const val ANIM_DURATION_OUT = 100L
        private const val ANIM_DURATION_IN = 200L
        /**
         * The outgoing image shrinks to 60% and the incoming one grows from 60% back to full size.
         */
        private const val SCALE_DOWN_VALUE = 0.6f
        private const val OVERSHOOT_TENSION = 2.0f
    }

    var unselectedRes = 0
    var selectedRes = 0

    /**
     * Gates the chain. If it is false when the fade-out ends, no fade-in starts and the start
     * image stays.
     */
    var inAnimation = false
    private var unselectedDrawable: Drawable? = null
    private var selectedDrawable: Drawable? = null

    /**
     * A resource id above 0 takes priority over the matching drawable. With 0, the drawable is
     * used, and a null drawable clears the image.
     */
    var startRes = 0
    var endRes = 0

    var startDrawable: Drawable? = null
    var endDrawable: Drawable? = null
    private var fadeOutAnimation = AlphaAnimation(1f, 0f)
    private var fadeInAnimation = AlphaAnimation(0f, 1f)
    private var scaleDownAnimation = ScaleAnimation(
        1f, SCALE_DOWN_VALUE, 1f, SCALE_DOWN_VALUE,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
        0.5f
    )
    private var scaleUpAnimation = ScaleAnimation(
        SCALE_DOWN_VALUE, 1f, SCALE_DOWN_VALUE, 1f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
        0.5f
    )

    /**
     * Tension 2.0 makes the scale run past its target before settling: slightly below 60% when
     * shrinking, slightly above full size when growing.
     */
    private val overshootInterpolator = OvershootInterpolator(OVERSHOOT_TENSION)

    /**
     * false lets each child keep its own interpolator, so only the scale animations use the
     * overshoot.
     */
    private val fadeOutAnimationSet = AnimationSet(false)
    private val fadeInAnimationSet = AnimationSet(false)

    init {
        // The out phase lasts 100 ms and the in phase 200 ms, about 300 ms in total when chained.
        fadeOutAnimation.duration = ANIM_DURATION_OUT
        scaleDownAnimation.duration = ANIM_DURATION_OUT
        scaleDownAnimation.interpolator = overshootInterpolator

        fadeInAnimation.duration = ANIM_DURATION_IN
        scaleUpAnimation.duration = ANIM_DURATION_IN
        scaleUpAnimation.interpolator = overshootInterpolator

        fadeOutAnimationSet.addAnimation(fadeOutAnimation)
        fadeOutAnimationSet.addAnimation(scaleDownAnimation)

        fadeOutAnimationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                if (inAnimation) {
                    if (endRes > 0) {
                        setImageResource(endRes)
                    } else {
                        setImageDrawable(endDrawable)
                    }
                    // Swapping the image before starting the fade-in makes the new image appear
                    // from 0 alpha and 60% scale.
                    startAnimation(fadeInAnimationSet)
                }
            }

            override fun onAnimationStart(animation: Animation?) {
                // Restoring the start image when the fade-out begins makes it animate the outgoing
                // image, even though setSelected has already switched to the end image.
                if (startRes > 0) {
                    setImageResource(startRes)
                } else {
                    setImageDrawable(startDrawable)
                }
            }

        })
        fadeInAnimationSet.addAnimation(fadeInAnimation)
        fadeInAnimationSet.addAnimation(scaleUpAnimation)

        fadeInAnimationSet.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation?) {

            }

            override fun onAnimationEnd(animation: Animation?) {
                if (inAnimation) {
                    inAnimation = false
                }
            }

            override fun onAnimationStart(animation: Animation?) {

            }
        })
    }

    override fun setSelected(selected: Boolean) {
        // The early return keeps repeated calls with the same state from re-swapping start and
        // end.
        if (isSelected == selected) {
            return
        }
        super.setSelected(selected)
        // The end image is shown at once. A later fade-out first puts the start image back.
        swapResources(selected)
        if (endRes > 0) {
            setImageResource(endRes)
        } else {
            setImageDrawable(endDrawable)
        }
    }

    /**
     * Selecting runs from unselected to selected, and deselecting runs the reverse. After changing
     * selectedRes or unselectedRes, call this again so that start and end follow.
     */
    fun swapResources(selected: Boolean) {
        if (selected) {
            startRes = unselectedRes
            startDrawable = unselectedDrawable
            endRes = selectedRes
            endDrawable = selectedDrawable
        } else {
            startRes = selectedRes
            startDrawable = selectedDrawable
            endRes = unselectedRes
            endDrawable = unselectedDrawable
        }
    }
}
