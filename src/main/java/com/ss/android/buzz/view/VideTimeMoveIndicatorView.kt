package com.ss.android.buzz.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The seek gesture's indicator over an immersive video: the target time over the duration, with
 * the direction of the drag.
 */
class VideTimeMoveIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    fun update(isForward: Boolean, progress: Int, time: String) {
        text = (if (isForward) ">> " else "<< ") + time
    }
}
