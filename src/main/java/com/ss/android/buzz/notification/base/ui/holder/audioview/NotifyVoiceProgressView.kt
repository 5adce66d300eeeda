/*
 * A ProgressBar drawn in the platform's horizontal style; JvmOverloads gives it the one- and
 * two-argument constructors that code and layout inflation call.
 */
package com.ss.android.buzz.notification.base.ui.holder.audioview

import android.content.Context
import android.util.AttributeSet
import android.widget.ProgressBar

/** The audio bubble's playback bar: setProgress takes 0..100. */
class NotifyVoiceProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ProgressBar(context, attrs, android.R.attr.progressBarStyleHorizontal) {
    init {
        max = 100
    }
}
