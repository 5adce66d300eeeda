/*
 * Adapts an Animatable2Compat into a Drawable by forwarding start, stop, running state and
 * callback registration to the wrapped object. Clearing and registering callbacks are final, so
 * subclasses can change only playback control, the loop count and which Drawable they expose.
 */
package com.ss.android.framework.imageloader.base

import android.graphics.drawable.Drawable
import androidx.vectordrawable.graphics.drawable.Animatable2Compat

abstract class AnimatedDrawableWrapper(@JvmField val drawable: Animatable2Compat) : Drawable(),
    Animatable2Compat {

    final override fun clearAnimationCallbacks() {
        drawable.clearAnimationCallbacks()
    }

    final override fun registerAnimationCallback(callback: Animatable2Compat.AnimationCallback) {
        drawable.registerAnimationCallback(callback)
    }

    override fun isRunning(): Boolean {
        return drawable.isRunning
    }

    override fun start() {
        drawable.start()
    }

    override fun stop() {
        drawable.stop()
    }

    abstract fun setLoopCount(count: Int)
    abstract fun getDrawable(): Drawable

}
