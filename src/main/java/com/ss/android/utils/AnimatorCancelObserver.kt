package com.ss.android.utils

import android.animation.Animator
import androidx.lifecycle.c
import androidx.lifecycle.j

class AnimatorCancelObserver(private val animator: Animator) : c {

    /**
     * Cancels the wrapped animator each time this callback runs.
     */
    override fun c(owner: j) {
        animator.cancel()
    }
}
