/*
 * Cancels the given animator when the observed lifecycle owner is destroyed.
 */
package com.ss.android.utils

import android.animation.Animator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AnimatorCancelObserver(private val animator: Animator) : DefaultLifecycleObserver {

    override fun onDestroy(owner: LifecycleOwner) {
        animator.cancel()
    }
}
