package com.ss.android.uilib.animation

import android.view.animation.Animation

/**
 * A view-animation listener whose callbacks do nothing; subclasses override the ones they need,
 * usually onAnimationEnd.
 */
open class AnimationEndAdapter : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {}

    override fun onAnimationRepeat(animation: Animation?) {}
}
