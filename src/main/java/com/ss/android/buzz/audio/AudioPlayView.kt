/*
 * Shows an audio cover and name whose look follows a private AudioStatus, set only through
 * setStatus. Each status change goes through the StatusObserver delegate. For paused or stopped,
 * the cover rotates, the name scrolls and the progress bar and mask are hidden. For playing,
 * loading or any other value, rotation stops and the progress bar and mask show. The rotation
 * animator is created on the first attach and cancelled on every detach, so status changes made
 * before attaching only switch the views.
 */
package com.ss.android.buzz.audio

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.textview.SimpleMarqueeTextView
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class AudioPlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    val imageView: SSImageView
    val nameView: SimpleMarqueeTextView
    private val progressBar: ProgressBar
    private val loadingMask: View

    /**
     * Stays null until onAttachedToWindow, so the rotateAnimator?.start() and cancel() calls in
     * the observer do nothing before the first attach.
     */
    private var rotateAnimator: ObjectAnimator? = null
    private inner class StatusObserver : ObservableProperty<AudioStatus?>(null) {
        override fun afterChange(
            property: KProperty<*>,
            oldValue: AudioStatus?,
            newValue: AudioStatus?
        ) {
            // Setting the same status again is ignored, so the views are not updated a second
            // time.
            if (oldValue == newValue) return
            when(newValue) {
                AudioStatus.STATUS_PLAYING, AudioStatus.STATUS_LOADING -> {
                    rotateAnimator?.cancel()
                    progressBar.visibility = View.VISIBLE
                    nameView.showMarque = false
                    loadingMask.visibility = View.VISIBLE
                }
                AudioStatus.STATUS_PAUSED, AudioStatus.STATUS_STOPPED -> {
                    rotateAnimator?.start()
                    progressBar.visibility = View.GONE
                    nameView.showMarque = true
                    loadingMask.visibility = View.GONE
                }
                else -> {
                    rotateAnimator?.cancel()
                    progressBar.visibility = View.VISIBLE
                    nameView.showMarque = false
                    loadingMask.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Starts as null, and no callback runs for that starting value.
     */
    private var status: AudioStatus? by StatusObserver()

    init {
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.av, this)
        // The !! calls throw during construction if the inflated layout lacks any of these ids.
        imageView = findViewById(R.id.audio_cover_iv)!!
        nameView = findViewById(R.id.audio_name_tv)!!
        progressBar = findViewById(R.id.audio_cover_progress_bar)!!
        loadingMask = findViewById(R.id.audio_cover_loading_mask_view)!!

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        rotateAnimator?.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The animator is built once and reused. Detaching cancels it, and reattaching only
        // restarts it for STATUS_PAUSED and STATUS_STOPPED.
        if (rotateAnimator == null) {
            // With only one value given, the rotation runs from the cover's current rotation up to
            // 360 degrees.
            rotateAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 360f)
            rotateAnimator?.apply {
                // Each turn takes 8000 ms, repeats without end and runs at a constant speed.
                duration = 8000
                repeatCount = ValueAnimator.INFINITE
                interpolator = LinearInterpolator()
            }
        }
        // A status set before the first attach finds no animator yet, so the paused or stopped
        // rotation is started here.
        when (status) {
            AudioStatus.STATUS_PAUSED, AudioStatus.STATUS_STOPPED -> {
                rotateAnimator?.start()
            }
            else -> {

            }
        }
    }

    /**
     * This is the only way to change the private status, and each call goes through
     * StatusObserver.
     */
    fun setStatus(value: AudioStatus) {
        status = value
    }

}
