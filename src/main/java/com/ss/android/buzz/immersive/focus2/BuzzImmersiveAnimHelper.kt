package com.ss.android.buzz.immersive.focus2

import android.animation.ArgbEvaluator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.Interpolator
import android.widget.TextView
import androidx.core.view.animation.PathInterpolatorCompat

/** The immersive cards' focus animations: their text colours and the dark cover over an unfocused card. */
object BuzzImmersiveAnimHelper {
    /** The cards' ease-in-out curve, as BuzzVideoFeedCardView and its presenter have it. */
    @JvmField
    val mInterpolator: Interpolator = PathInterpolatorCompat.create(0.48f, 0.04f, 0.52f, 0.96f)

    fun animateTextColor(view: TextView, interpolator: Interpolator, fromColor: Int, toColor: Int, duration: Long): ValueAnimator =
        ObjectAnimator.ofObject(view, "textColor", ArgbEvaluator(), fromColor, toColor).apply {
            this.interpolator = interpolator
            this.duration = duration
        }

    /** A card gaining focus shows through its dark cover: the cover fades out, then is gone. */
    fun showDarkCover(cover: View) {
        cover.animate().alpha(0f).setInterpolator(mInterpolator).setDuration(200L)
            .withEndAction { cover.visibility = View.GONE }.start()
    }

    /** A card losing focus is dimmed again: its (visible) cover fades in. */
    fun hideDarkCover(cover: View) {
        cover.animate().alpha(1f).setInterpolator(mInterpolator).setDuration(200L).start()
    }
}
