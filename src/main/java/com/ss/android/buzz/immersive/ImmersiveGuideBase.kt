/*
 * Common base for immersive guide dialogs that also act as layers in LayerScheduler. The layer
 * calls onShow, which runs showThen. On each resume the content fades in over 120 ms, and when
 * that fade ends the subclass's saveStateToArguments runs. A click on the content fades it out
 * over 120 ms and then dismisses. Every dismiss also asks the scheduler to remove this layer
 * asynchronously.
 */
package com.ss.android.buzz.immersive

import android.animation.Animator
import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import com.ss.android.buzz.view.dialog.BaseDialogFragment
import com.ss.android.helolayer.Layer
import com.ss.android.helolayer.LayerScheduler

abstract class ImmersiveGuideBase : BaseDialogFragment(), Layer {
    /* Protected Fields */
    protected var contentView: View? = null

    override fun onShow() = showThen()

    override fun dismiss() {
        super.dismiss()

        // A failed show and a normal dismiss share this one removal path.
        onShowFailed()
    }

    override fun onShowFailed() = LayerScheduler.removeViewAsync(this, false)

    override fun onResume() {
        super.onResume()

        val animator =
            ObjectAnimator.ofFloat(contentView, "alpha", 0f, 1f)
                .apply {
                    duration = 120L
                    interpolator = LinearInterpolator()
                    addListener(FadeInListener(this@ImmersiveGuideBase))
                }
        animator.start()
    }

    /**
     * Delegates to the Layer interface's showThen rather than the dialog base class's.
     */
    override fun showThen(action: () -> Unit) = super<Layer>.showThen(action)

    abstract fun saveStateToArguments()

    /**
     * Final, so no guide subclass can report itself allowed.
     */
    override final fun isAllowed() = false

    fun isForceShow() = false

    /**
     * Whether the guide should be shown; subclasses override it with their own condition.
     */
    override fun isValid(): Boolean {
        return true
    }

    /**
     * The click only starts the fade-out, and dismiss runs from the animation's end, so the fade
     * completes before the dialog goes away.
     */
    override fun setupViews(view: View) {
        contentView?.setOnClickListener {
            ObjectAnimator.ofFloat(contentView, "alpha", 1f, 0f)
                .apply {
                    duration = 120L
                    interpolator = LinearInterpolator()
                    addListener(FadeOutListener(this@ImmersiveGuideBase))
                }.start()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Keeps the inflated root so the fade animations and the click handler can target it.
        contentView = super.onCreateView(inflater, container, savedInstanceState)

        return contentView
    }

    class FadeOutListener(val guide: ImmersiveGuideBase) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
            // do nothing
        }

        override fun onAnimationEnd(animation: Animator) {
            guide.dismiss()
        }

        override fun onAnimationCancel(animation: Animator) {
            // do nothing
        }

        override fun onAnimationStart(animation: Animator) {
            // do nothing
        }
    }

    class FadeInListener(val guide: ImmersiveGuideBase) : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
            // do nothing
        }

        override fun onAnimationEnd(animation: Animator) {
            guide.saveStateToArguments()
        }

        override fun onAnimationCancel(animation: Animator) {
            // do nothing
        }

        override fun onAnimationStart(animation: Animator) {
            // Made visible at fade start, so a layout that begins hidden appears as alpha rises
            // from 0.
            guide.contentView?.visibility = View.VISIBLE
        }
    }
}
