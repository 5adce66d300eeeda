package com.ss.android.uilib.base

import android.content.Context
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import com.ss.android.framework.imageloader.base.ImageLoaderView

/**
 * The image view the app uses everywhere: an ImageLoaderView, so it can load urls itself. The
 * option setters chain and apply to the next load.
 */
open class SSImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageLoaderView(context, attrs, defStyleAttr) {

    fun placeholderRes(resId: Int): SSImageView {
        _imageOption.setPlaceholderId(resId)
        return this
    }

    fun placeholder(drawable: Drawable?): SSImageView {
        _imageOption.setPlaceholderDrawable(drawable)
        return this
    }

    fun circleCrop(): SSImageView {
        _imageOption.setCircleCrop(true)
        return this
    }

    fun roundedCorners(radius: Float): SSImageView {
        _imageOption.setRoundedCornersRadius(radius)
        return this
    }

    /** Same as load(model). */
    fun loadModel(model: Any?) {
        load(model)
    }

    /**
     * A card's holder hands its list state on through its RequestStateCallback: start when the card
     * leaves the screen (its loads wait), end when it is recycled (its load is dropped), error when
     * it is on screen again (waiting loads go on). The loader's session takes a pause or resume
     * only after its isPaused()/isRunning() check (its supportPauseRequests/supportResumeRequests).
     */
    fun handleRequestStart() = imageLoader.with(this).run { if (isPaused()) pauseRequests() }

    fun handleRequestEnd() = cancel()

    fun handleRequestError() = imageLoader.with(this).run { if (isRunning()) resumeRequests() }

    /** An animated image (GIF, animated WebP) plays on; a still image has nothing to play. */
    fun resumeAnimation() {
        (drawable as? Animatable)?.start()
    }

    /** An animated image holds its current frame. */
    fun pauseAnimation() {
        (drawable as? Animatable)?.stop()
    }

    /** An animated image stops playing (as it does when its view is hidden). */
    fun stopAnimation() {
        (drawable as? Animatable)?.stop()
    }
}
