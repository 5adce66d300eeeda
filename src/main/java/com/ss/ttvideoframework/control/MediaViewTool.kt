/*
 * Declares what layers may ask of a media view: its root layout and size, lifecycle owner,
 * background, fullscreen and orientation control, a first-engine-error flag, and attaching to or
 * detaching from a parent.
 */
package com.ss.ttvideoframework.control

import android.graphics.drawable.Drawable
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner

/** What a media view lends its layers: its root, size, lifecycle, background and fullscreen. */
interface MediaViewTool {
    fun getMediaViewRootLayout(): ViewGroup

    fun getMediaViewHeight(): Int

    fun getMediaViewWidth(): Int

    /**
     * May return null, so callers check before observing.
     */
    fun getLifeCycleOwner(): LifecycleOwner?

    fun setVideoBackGroudDrawable(drawable: Drawable?)

    fun getRotateToFullScreenEnable(): Boolean

    fun setRotateToFullScreenEnable(enable: Boolean)

    fun setFirstTimeEngineError(enable: Boolean)

    fun isFirstTimeEngineError(): Boolean

    fun attachTo(viewgroup: ViewGroup)

    fun enterFullScreen()

    fun exitFullScreen()

    fun isFullScreen(): Boolean

    fun setOrientationLocked(locked: Boolean)

    fun detachFromParent()

    fun mediaViewGetBack()
}
