/*
 * Image view that prepares a fixed set of animations without starting them. They are a grow and a
 * shrink between half and full size, a rotation from -20 degrees to upright, and a fade in and a
 * fade out.
 */
package com.ss.android.uilib.base

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AlphaAnimation
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation

class RotateAnimImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AnimationImageView(context, attrs, defStyleAttr) {
    companion object

    /**
     * Every pivot sits at the view's centre (0.5 relative to self). No duration or interpolator is
     * set here, so a caller has to set them before starting.
     */
    var scaleAnimation4 = ScaleAnimation(0.5f, 1.0f, 0.5f, 1.0f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
        0.5f
    )
    var rotateAnimation = RotateAnimation(-20f, 0f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
        0.5f
    )
    var scaleAnimation3 = ScaleAnimation(1.0f, 0.5f, 1.0f, 0.5f,
        ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF,
        0.5f
    )
    var alphaAnimation4 = AlphaAnimation(0.0f, 1.0f)
    var alphaAnimation3 = AlphaAnimation(1.0f, 0.0f)

}
